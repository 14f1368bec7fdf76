/*
 * Validates bank card numbers by length and Luhn check digit, and masks them for display;
 * checkBankCard splits off the last digit and compares it with the digit getBankCardCheckCode
 * computes from the rest.
 */
package com.alberix.huilaidian.nagent.util

object CheckBankCardUtils {

    /**
     * 12 to 19 digits whose last digit is the Luhn check digit of the others.
     */
    @JvmStatic
    fun checkBankCard(cardNo: String): Boolean {
        if (!cardNo.matches(Regex("^\\d{12,19}$"))) return false
        return getBankCardCheckCode(cardNo.substring(0, cardNo.length - 1)) == cardNo.last()
    }

    /**
     * Luhn: from the right, every second digit is doubled (minus 9 above 9); the check digit brings
     * the sum to a multiple of ten.
     */
    private fun getBankCardCheckCode(nonCheckCode: String): Char {
        var sum = 0
        nonCheckCode.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            // Index 0 of the reversed string is the digit next to the check digit, so doubling
            // starts there; e.g. the body 7992739871 sums to 67, giving check digit 3.
            if (i % 2 == 0) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return '0' + (10 - sum % 10) % 10
    }

    /**
     * Masks the card number for logs: the first 6 and last 4 digits stay, the rest become '*';
     * numbers of 10 digits or fewer are masked whole, null gives "".
     */
    @JvmStatic
    fun encryptBankAcct(cardNo: String?): String {
        if (cardNo.isNullOrEmpty()) return ""
        if (cardNo.length <= 10) return "*".repeat(cardNo.length)
        return cardNo.take(6) + "*".repeat(cardNo.length - 10) + cardNo.takeLast(4)
    }
}
