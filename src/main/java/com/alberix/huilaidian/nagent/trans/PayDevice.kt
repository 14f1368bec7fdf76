/*
 * One pay device entry; relateStatus defaults to "1", which means bind.
 */
package com.alberix.huilaidian.nagent.trans

class PayDevice{
    var payDeviceTrmNo:String?=null
    var relateStatus:String="1"
}
