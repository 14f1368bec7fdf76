/*
 * Validates mainland resident ID numbers by format, province prefix, birth date and, for 18
 * digits, the check character; isValidatedAllIdcard picks the rule by length and each private
 * helper tests one part.
 */
package com.alberix.huilaidian.nagent.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 居民身份证号码校验
 */
object IdCardUtil {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"
    private val PROVINCES = setOf(
        11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46,
        50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91
    )

    /**
     * 18-digit numbers need a known province code, a real birth date not in the future and the
     * ISO 7064 MOD 11-2 check character (a lowercase x is accepted); 15-digit first-generation
     * numbers need the province code and a real birth date in the 1900s.
     */
    @JvmStatic
    fun isValidatedAllIdcard(idCard: String?): Boolean {
        val id = idCard?.trim() ?: return false
        return when {
            // Characters 6 to 13 are the birth date; e.g. 110101198707073451 has weighted sum 253,
            // remainder 0, so CHECK_CODES gives '1', matching its last character.
            id.matches(Regex("^\\d{17}[\\dXx]$")) ->
                isProvince(id) && isBirthday(id.substring(6, 14)) && checkCode(id) == id[17].uppercaseChar()
            // A 15-digit number holds a six-digit yyMMdd birth date, which gets 19 in front before
            // checking.
            id.matches(Regex("^\\d{15}$")) -> isProvince(id) && isBirthday("19" + id.substring(6, 12))
            else -> false
        }
    }

    private fun isProvince(id: String) = id.substring(0, 2).toInt() in PROVINCES

    private fun isBirthday(yyyyMMdd: String): Boolean {
        // Non-lenient parsing makes impossible days such as a 30th of February throw instead of
        // rolling over.
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { isLenient = false }
        return try {
            val date = format.parse(yyyyMMdd)
            date != null && !date.after(Date()) && yyyyMMdd.substring(0, 4).toInt() >= 1900
        } catch (e: ParseException) {
            false
        }
    }

    private fun checkCode(id: String): Char {
        var sum = 0
        for (i in 0 until 17) sum += (id[i] - '0') * WEIGHTS[i]
        return CHECK_CODES[sum % 11]
    }
}
