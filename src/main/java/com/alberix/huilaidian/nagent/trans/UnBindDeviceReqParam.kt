package com.alberix.huilaidian.nagent.trans

/**
 *    desc   : 解绑设备请求报文
 */
class UnBindDeviceReqParam {

    /**
     * All four identifiers are nullable and default to null when not set.
     */
    var stoeId: String? = null///门店编号
    var mercId: String? = null///商户编号
    var eqmType: String? = null///设备类型
    var trmNo: String? = null///终端编号
}
