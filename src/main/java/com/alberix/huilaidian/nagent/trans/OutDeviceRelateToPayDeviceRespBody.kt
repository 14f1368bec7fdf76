/*
 * Response body of two nullable strings, both null until assigned.
 */
package com.alberix.huilaidian.nagent.trans

class OutDeviceRelateToPayDeviceRespBody {
    var mercId:String? = null  //子商户号
    var outDeviceTrmNo:String?=null //外放设备终端编号
}
