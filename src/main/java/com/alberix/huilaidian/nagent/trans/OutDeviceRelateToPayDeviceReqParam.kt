package com.alberix.huilaidian.nagent.trans

/**
@description 外放设备请求参数

 */
class OutDeviceRelateToPayDeviceReqParam {
    var mercId:String?=null  //子商户号
    var outDeviceTrmNo:String?=null //外放设备终端编号
    /**
     * Each entry carries payDeviceTrmNo and relateStatus, so one request can bind some pay devices
     * and unbind others.
     */
    var payDeviceList:List<PayDevice>?=null //payDeviceTrmNo 主扫设备终端编号
                                            //relateStatus  状态(0解除,1是绑定)
}
