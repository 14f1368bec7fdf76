package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户重新提交 请求 类
 */
class MrchRegsubmitReqBean : ReqBean() {
    /**
     * 商户编号
     * 是
     */
    var mrchNo:String ?= null
    
    /**
     * 进件流水号
     * 是
     */
    var incomLogNo:String ?= null
}
