/*
 * Converts between byte arrays and hex text, two characters per byte, with null giving an empty
 * result either way; masking with 0xff makes byte -1 print as ff, and parsing ff gives -1 back.
 */
package com.alberix.huilaidian.nagent.util

/**
 * 字节与十六进制字符串的转换
 */
object ByteUtils {
    @JvmStatic
    fun hexString2Bytes(hex: String?): ByteArray {
        val text = hex ?: return ByteArray(0)
        return ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    @JvmStatic
    fun bytes2HexString(bytes: ByteArray?, upperCase: Boolean = true): String {
        val hex = (bytes ?: ByteArray(0)).joinToString("") { "%02x".format(it.toInt() and 0xff) }
        return if (upperCase) hex.uppercase() else hex
    }
}
