/*
 * Builds request signatures and encrypted fields: an MD5 signature over sorted parameters, MD5
 * digests, 3DES hex for sensitive text and an RSA signature. getMD5Signature needs an instance;
 * the rest are static through the companion.
 */
package com.alberix.huilaidian.nagent.util

import android.util.Base64
import com.alberix.huilaidian.nagent.common.Constants
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * 签名：报文的 MD5 签名、密码摘要、敏感字段加密与 SHA1withRSA 签名
 */
class SignUtil {

    /**
     * Non-empty values sorted by key, joined as k=v with '&', then "&key=" and the key; uppercase
     * MD5 hex.
     */
    fun getMD5Signature(key: String?, map: Map<String, String?>): String {
        // Keys sort in String order, uppercase before lowercase; e.g. {b=2, a=1, c=""} with key K
        // hashes a=1&b=2&key=K, and an empty map hashes just &key=K.
        val data = map.toSortedMap().filterValues { !it.isNullOrEmpty() }
            .entries.joinToString("&") { "${it.key}=${it.value}" }
        return getBytesMD5("$data&key=${key ?: ""}".toByteArray(Charsets.UTF_8), true)
    }

    companion object {
        @JvmStatic
        fun getBytesMD5(data: ByteArray, upperCase: Boolean): String =
            ByteUtils.bytes2HexString(MessageDigest.getInstance("MD5").digest(data), upperCase)

        /** 密码摘要：手机号与密码拼接后的 MD5 */
        @JvmStatic
        fun getPWDSign(text: String?): String = getBytesMD5((text ?: "").toByteArray(Charsets.UTF_8), true)

        /** 敏感字段：KEY_B 下 3DES 加密后的十六进制 */
        @JvmStatic
        fun getChiperText(text: String?): String {
            if (text.isNullOrEmpty()) return ""
            val key = ByteUtils.hexString2Bytes(Constants.KEY_B)
            // Output is uppercase hex of the padded ciphertext: 5 UTF-8 bytes pad to 8, giving 16
            // hex characters; 8 bytes pad to 16, giving 32.
            return ByteUtils.bytes2HexString(CryptoUtil.des3(key, text.toByteArray(Charsets.UTF_8)))
        }

        /** SHA1withRSA，私钥（PKCS8，Base64）来自设置 nagent.rsaPrivateKey */
        @JvmStatic
        fun sha1WithRsaSign(data: String): String {
            // When the property is unset the key bytes are empty and generatePrivate throws.
            val keyBytes = Base64.decode(System.getProperty("nagent.rsaPrivateKey") ?: "", Base64.DEFAULT)
            val privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyBytes))
            return Signature.getInstance("SHA1withRSA").run {
                initSign(privateKey)
                update(data.toByteArray(Charsets.UTF_8))
                Base64.encodeToString(sign(), Base64.NO_WRAP)
            }
        }
    }
}
