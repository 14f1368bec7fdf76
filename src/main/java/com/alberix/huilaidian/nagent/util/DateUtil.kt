/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA, building a new formatter on
 * every call, and derives day and hour differences. Null or unparseable input gives an empty
 * string, null or 0 rather than an exception; differHours alone takes non-null dates.
 */
package com.alberix.huilaidian.nagent.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtil {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private const val HOUR_MILLIS = 60 * 60 * 1000f

    /**
     * 当前日期，如 20240105
     */
    @JvmStatic
    fun getYYYYMMDD(): String = nowDateTime("yyyyMMdd")

    /**
     * 当前时间，如 20240105093015
     */
    @JvmStatic
    fun getCurrentTime1(): String = nowDateTime("yyyyMMddHHmmss")

    @JvmStatic
    fun nowDateTime(pattern: String): String = toFormatString(pattern, Date())

    @JvmStatic
    fun toFormatString(pattern: String, date: Date?): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * Null when the text does not start with a date in this pattern.
     */
    @JvmStatic
    fun toDate(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            // The default lenient formatter rolls out-of-range fields over instead of failing,
            // e.g. a day of 32 in yyyyMMdd spills into the next month.
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Milliseconds since the epoch of the text in this pattern, or 0 when it does not parse.
     */
    @JvmStatic
    fun changeTimeToLong(pattern: String, text: String?): Long = toDate(text, pattern)?.time ?: 0L

    /**
     * Whole calendar days from start to end by local date, e.g. Jan 1 23:00 to Jan 2 01:00 is 1;
     * negative when end is earlier, 0 when either is null.
     */
    @JvmStatic
    fun daysBetween(start: Date?, end: Date?): Int {
        if (start == null || end == null) return 0
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        // Formatting then parsing with yyyyMMdd drops the time of day, leaving local midnight of
        // each date.
        val startDay = format.parse(format.format(start))!!.time
        val endDay = format.parse(format.format(end))!!.time
        // Rounding absorbs days that are 23 or 25 hours long across a clock change, which plain
        // integer division would truncate.
        return Math.round((endDay - startDay).toDouble() / DAY_MILLIS).toInt()
    }

    /**
     * Hours from start to end, with fractions, e.g. 90 minutes is 1.5.
     */
    @JvmStatic
    fun differHours(start: Date, end: Date): Float = (end.time - start.time) / HOUR_MILLIS
}
