package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 修改 请求 类
 */
class ModifyReqBean : ReqBean() {
    /**
     * 商户号
     * 是
     */
    var mrchNo:String ?= null
}
