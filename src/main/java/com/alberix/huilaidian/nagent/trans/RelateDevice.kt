/*
 * Three nullable strings for one related device: its CSN, type and product name.
 */
package com.alberix.huilaidian.nagent.trans

class RelateDevice{
    var relateDeviceCsn:String? = null
    var relateDeviceType:String?=null
    var relateProdName:String?=null
}
