package com.alberix.huilaidian.nagent.trans

/**
 * @Project: 字段说明
 */
class DeviceBindRespBody {

    /**
     * 硬件条形码(SN)(绑定成功后 返回)
     */
    var deviceCsn: String? = null

    /**
     * 服务商激活码(绑定成功后 返回)
     */
    var mercId: String? = null

    /**
     * 绑定结果(必填，1:绑定成功，0绑定失败)
     */
    var relateFlag: String? = null

    /**
     * 交易 终端号 (绑定成功后返回)
     */
    var trmNo: String? = null

    /**
     * eqmName 设备名称
     */
    var eqmName: String? = null

    /**
     * 设备类型
     */
    var eqmType: String? = null

    //绑定结果 是否成功
    val isRelate: Boolean
        get() {
            // Only "1" means bound; "0", null or any other value all read as not bound.
            return relateFlag.equals("1")
        }
}
