package com.alberix.huilaidian.nagent.trans.respbean

//
    //incomLogNo		流水号
    //mrchNo		商户号
    //mrchStatus		商户状态
    //useESign		是否使用电子签名
    //esignChn		电子签约渠道
    //esignStatus	电子签约状态
    //esignUrl	电子签约信息
    //esignH5Url	H5电子协议地址
//
class AdditionalRsp {
    var incomLogNo: String? = null
    var mrchNo: String? = null
    var mrchStatus: String? = null
    var useESign: String? = null
    var esignChn: String? = null
    var esignStatus: String? = null
    var esignUrl: String? = null
    var esignH5Url: String? = null
    /**
     * The order number returned with the additional-info result; it may stay null when the
     * response omits it.
     */
    var orderNo: String? = null

    /**
     * Only the exact, case-sensitive value "LKL" counts as the H5 channel; a null esignChn gives
     * false, so callers fall back to the non-H5 signing path.
     */
    val isH5ESign: Boolean
        get() {
            return esignChn == "LKL"// 拉卡拉渠道使用h5电子签名
        }
}
