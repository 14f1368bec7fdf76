// Stand-in for Baidu location: BDLocation, one location result (locType 61/161 = fix, 62 = none possible).
package com.baidu.location

class BDLocation {
    var locType: Int = TypeNone
    var latitude: Double = 4.9E-324
    var longitude: Double = 4.9E-324
    var province: String = ""
    var city: String = ""

    companion object {
        const val TypeNone = 0
        const val TypeGpsLocation = 61
        const val TypeCriteriaException = 62
        const val TypeNetWorkLocation = 161
    }
}
