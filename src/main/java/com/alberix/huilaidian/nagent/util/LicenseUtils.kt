/*
 * Validates 18-character unified social credit codes: the regex fixes which characters may stand
 * where, then the first 17 are mapped to their index in CHARS, weighted, summed, and the check
 * character is derived from the sum.
 */
package com.alberix.huilaidian.nagent.util

/**
 * 统一社会信用代码校验
 */
object LicenseUtils {

    // Code characters and their values 0..30; I, O, S, V and Z are not used.
    private const val CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY"
    private val WEIGHTS = intArrayOf(1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28)

    /**
     * 18 characters: registration authority and type, a 6-digit area code, a 9-character
     * organization code and the check character, which makes the weighted sum of all 18 values a
     * multiple of 31. Lowercase letters are accepted.
     */
    @JvmStatic
    fun isLicense(license: String?): Boolean {
        val code = license?.trim()?.uppercase() ?: return false
        if (!code.matches(Regex("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$"))) return false
        var sum = 0
        for (i in 0 until 17) sum += CHARS.indexOf(code[i]) * WEIGHTS[i]
        // e.g. a sum leaving remainder 1 needs value 30, which is 'Y'; remainder 0 needs '0'.
        return CHARS[(31 - sum % 31) % 31] == code[17]
    }
}
