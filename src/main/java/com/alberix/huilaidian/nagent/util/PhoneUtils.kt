/*
 * Tests phone numbers against MOBILE; null is false and the whole string must match, so spaces
 * fail.
 */
package com.alberix.huilaidian.nagent.util

object PhoneUtils {

    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * 11-digit mainland mobile number starting 13 to 19, e.g. 13812345678.
     */
    @JvmStatic
    fun isMobileNO(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
