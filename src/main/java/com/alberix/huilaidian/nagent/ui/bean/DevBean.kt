/*
 * Describes one device for a selectable list: alias, body code, picture, model name and type,
 * terminal number, and a selection flag.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * isSelect starts false and is the only non-null field.
 */
class DevBean {
        /*
        设备机具别名
         */
        var aliasName: String? = null

        /*
        机身码
         */
        var deviceCsn: String? = null

        /*
        设备图片
         */
        var devicePic: String? = null

        /*
        设备机具型号名称
         */
        var eqmName: String? = null

        /*
        设备机具型号
         */
        var eqmType: String? = null

        /*
        是否选中
         */
        var isSelect = false

        /*
        设备终端号
         */
        var trmNo: String? = null
}
