/*
 * Produces digit strings from one shared SecureRandom, one nextInt(10) per position; count 0 gives
 * an empty string.
 */
package net.welvenia.android.postar.certification

import java.security.SecureRandom

object RandomStringUtil {

    private val random = SecureRandom()

    /**
     * A string of count random decimal digits; a leading zero is kept.
     */
    fun randomNumeric(count: Int): String {
        val sb = StringBuilder(count)
        repeat(count) { sb.append(random.nextInt(10)) }
        return sb.toString()
    }
}
