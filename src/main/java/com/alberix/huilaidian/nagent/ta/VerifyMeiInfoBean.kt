package com.alberix.huilaidian.nagent.ta

// 商户信息上传审核结果
class VerifyMeiInfoBean {

    // 上报审核结果
    var actionResult: String? = null
    // 不通过原因
    var failReason: String? = null
    // 上报信息类型
    var merInfoType:String? = null
    // 审核明细
    var verifyResult: MutableList<String> = arrayListOf()
}
