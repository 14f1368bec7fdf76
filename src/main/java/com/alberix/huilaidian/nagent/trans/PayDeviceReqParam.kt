package com.alberix.huilaidian.nagent.trans

/**
 * eqmType selects the device type: "T1" for the scan box, "T1B" for the sk300 card product.
 */
class PayDeviceReqParam{
    var mercId:String? = null  //子商户号
    var eqmType:String? = null//设备类型
                                //扫码盒子 ---T1
                                //刷卡产品 sk300 --- T1B
}
