/*
 * Wraps DESede in ECB mode, padding with PKCS5 on encryption and leaving the padding in place on
 * decryption; each call builds a fresh Cipher.
 */
package com.alberix.huilaidian.nagent.util

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 3DES（DESede/ECB）加解密；16 字节的密钥按 K1K2K1 展开
 */
object CryptoUtil {
    /**
     * A 16-byte key gets its own first 8 bytes appended, giving 24 bytes; keys of other lengths
     * pass unchanged.
     */
    private fun key(key: ByteArray): SecretKeySpec =
        SecretKeySpec(if (key.size == 16) key + key.copyOf(8) else key, "DESede")

    private fun des3(mode: Int, key: ByteArray, data: ByteArray, padding: String): ByteArray =
        Cipher.getInstance("DESede/ECB/$padding").run {
            init(mode, key(key))
            doFinal(data)
        }

    /** 解密，数据长度为 8 的倍数，不去填充 */
    @JvmStatic
    fun undes3(key: ByteArray, data: ByteArray): ByteArray = des3(Cipher.DECRYPT_MODE, key, data, "NoPadding")

    /** 加密，PKCS5 填充 */
    @JvmStatic
    fun des3(key: ByteArray, data: ByteArray): ByteArray = des3(Cipher.ENCRYPT_MODE, key, data, "PKCS5Padding")
}
