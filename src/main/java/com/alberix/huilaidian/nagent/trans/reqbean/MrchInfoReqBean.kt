package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 查询商户信息 请求类
 */
class MrchInfoReqBean : ReqBean() {

    /**
     * 机构号
     *
     */
    var orgNo:String ?= null

    /**
     * 商户号
     *
     */
    var mrchNo:String ?= null


    /**
     * 摘要类型
     * 00：商户资质信息
     */
    var summaryType:String ?= null
}
