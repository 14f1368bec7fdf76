package com.alberix.huilaidian.nagent.trans

class MrchEquipDetailRespBody {
    var mercId: String? = null //服务商商户id
    var deviceCsn: String? = null //设备编号
    var deviceType: String? = null   //设备类型
    var eqmType: String? = null  //终端类型
    var prodName: String? = null //产品名称
    var trmNo: String? = null //终端编号
    var relateFlag: String? = null //绑定标识: 1 已绑定 0：未绑定

    var activationTime: String? =
        null //激活时间: 激活时间: yyyyMMddHHmmss格式 如： 20150520150520

    var relateDevices: List<RelateDevice>? = null

    /**是否绑定*/
    val isRelate: Boolean
        get() {
            // Only the exact string "1" counts as bound; null, "0" or any other value returns false.
            return relateFlag == "1"
        }
}
