/*
 * Heads a device-type group with its name, type code, device count and bound count, counts kept as
 * nullable strings.
 */
package com.alberix.huilaidian.nagent.ui.bean

class DevBeanTitle {
        /*
        设备类型名称
         */
        var devTypeName: String? = null

        /*
        设备类型
         */
        var eqmType: String? = null

        /*
        设备总数
         */
        var devSum: String? = null

        /*
        绑定总数
         */
        var bindSum: String? = null
}
