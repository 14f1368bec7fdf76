/*
 * Implements Serializable, so it can be put into Intents or Bundles; every field starts null.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import java.io.Serializable

/**
 * 登录设备信息：型号、厂商、系统版本
 */
class DeviceInfo : Serializable {
    var deviceType: String? = null
    var deviceBrand: String? = null
    var deviceVersion: String? = null
}
