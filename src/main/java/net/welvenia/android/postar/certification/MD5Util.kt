/*
 * Gives the same digest as SignUtil.getBytesMD5 over the UTF-8 bytes with upperCase false.
 */
package net.welvenia.android.postar.certification

import java.security.MessageDigest

object MD5Util {

    /**
     * MD5 over the UTF-8 bytes as 32 lowercase hex characters.
     */
    fun md5Encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
