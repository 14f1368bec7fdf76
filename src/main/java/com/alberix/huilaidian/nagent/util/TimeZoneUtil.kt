/*
 * Time zone helpers: one checks for a UTC+8 default zone, and one shifts a Date's instant between
 * two zones.
 */
package com.alberix.huilaidian.nagent.util

import java.util.Date
import java.util.TimeZone

object TimeZoneUtil {
    /**
     * 检测当前时区是否为东八区
     */
    fun isInEasternEightZones(): Boolean {
        // Compares raw offsets only, so daylight saving is ignored and any zone with a +8h
        // standard offset counts.
        return TimeZone.getDefault().rawOffset == TimeZone.getTimeZone("GMT+08").rawOffset
    }

    /**
     * 将指定Date从一个时区转换到另一个时区的Date
     */
    fun transformTime(date: Date?, oldZone: TimeZone, newZone: TimeZone): Date? {
        var result: Date? = null
        if (date != null) {
            // For example, oldZone UTC and newZone GMT+8 give timeOffset −8h, so the result is 8h
            // later.
            val timeOffset = oldZone.getOffset(date.time) - newZone.getOffset(date.time)
            result = Date(date.time - timeOffset)
        }
        return result
    }
}
