/*
 * Response body holding a device type, a merchant number and a nullable DevBean list.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.ui.bean.DevBean

class PayDeviceRespBody{
    var eqmType:String? = null
    var mercId:String? = null
    var deviceList:List<DevBean>?=null
}
