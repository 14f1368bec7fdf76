package com.alberix.huilaidian.nagent.util

/**
 * Defaults of 0 and "" stand for values that were never set.
 */
data class LocationInfo(
    var saveTime: Long = 0L,//保存的时间
    var latitude: Double = 0.0,//纬度
    var longitude: Double = 0.0,//经度
    var province: String = "",//省份
    var city: String = ""//城市
)
