// Stand-in for Baidu location: LocationClientOption.
package com.baidu.location

class LocationClientOption {
    var coorType: String = "gcj02"
    var scanSpan: Int = 0
    var isOpenGps: Boolean = false
    var isIgnoreKillProcess: Boolean = true
    var isIgnoreCacheException: Boolean = false
    var isNeedAddress: Boolean = false
        private set
    var isNeedLocationDescribe: Boolean = false
        private set

    fun setIsNeedAddress(need: Boolean) {
        isNeedAddress = need
    }

    fun setIsNeedLocationDescribe(need: Boolean) {
        isNeedLocationDescribe = need
    }
}
