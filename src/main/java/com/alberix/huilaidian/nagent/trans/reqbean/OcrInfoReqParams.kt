package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * @file   : com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams.kt
 * @desc   :身份证读取请求参数
 */
class OcrInfoReqParams {
    /**
     * 图片ID
     */
    var picId: String? = null
    /**
     * 0-身份证 1－营业执照
     */
    var cardType: String? = null
    /**
     * 0-正面 1－反面
     */
    var cardSide: String? = null

    /** 同 picId */
    var imgePicId: String?
        get() = picId
        set(value) {
            picId = value
        }
}
