package com.alberix.huilaidian.nagent.trans

/**
 * @Project: 机具绑定Req
 */
class DeviceBindReqParam {
    /**
     * 设备编号(必填，此字段为公钥)
     */
    var deviceCode: String? = null

    /**
     * 服务商密钥(必填)
     */
    var mercId: String? = null

    /**
     * 附加信息(非必填，原样返回)
     */
    var attach: String? = null
}
