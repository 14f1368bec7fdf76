/*
 * Turns loosely formatted text into numbers: parseDouble, parseInt and parseLong share one pattern
 * that maps empty, "null" or unparsable input to zero instead of throwing, while isNumeric only
 * checks a sign-and-digits pattern.
 */
package com.alberix.huilaidian.nagent.util

import android.text.TextUtils
import java.util.regex.Pattern

object IntegerUtil {


    /**
     * 判断是否整数（int）
     *
     * @param str 字符串
     * @return true为整数
     */
    fun isNumeric(str: String): Boolean {
        // Accepts an optional leading + or - followed by digits, so "-12" and "+7" match but "1.5"
        // and "1e3" do not.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    /**
     * 字符串 转 Double
     */
    fun parseDouble(value: String): Double {
        var result = 0.0

        if (TextUtils.isEmpty(value)
            || value.equals("null", ignoreCase = true)
        ) {
            return result
        }

        // Trimming drops every char at or below space, so " 42\n" yields 42.0; a failure such as
        // "4,2" only logs the trace and leaves the 0.0 default.
        try {
            result = value.trim { it <= ' ' }.toDouble()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 字符串 转 int
     */
    fun parseInt(value: String): Int {
        var result = 0

        if (TextUtils.isEmpty(value)
            || value.equals("null", ignoreCase = true)
        ) {
            return result
        }

        try {
            result = value.trim { it <= ' ' }.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return result
    }

    fun parseLong(value: String): Long {
        var result = 0L

        if (TextUtils.isEmpty(value) || value.equals("null", ignoreCase = true)) {
            return result
        }

        try {
            result = value.trim { it <= ' ' }.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return result
    }
}
