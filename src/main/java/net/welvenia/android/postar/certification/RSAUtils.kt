/*
 * Encrypts text with an RSA public key in PKCS#1 v1.5 chunks. The key is rebuilt from Base64 on
 * every call, and one cipher serves all chunks because each doFinal returns it to its initialised
 * state.
 */
package net.welvenia.android.postar.certification

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {

    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * Encrypts the UTF-8 text with the Base64 X.509 public key and returns Base64 without line
     * breaks; null stays null. Text longer than one RSA block is encrypted block by block and the
     * cipher blocks are joined.
     */
    fun encryptData(data: String?, publicKey: String): String? {
        data ?: return null
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))) as RSAPublicKey
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        val blockSize = (key.modulus.bitLength() + 7) / 8 - 11
        val bytes = data.toByteArray(Charsets.UTF_8)
        val out = ByteArrayOutputStream()
        var offset = 0
        // do-while encrypts once even for an empty string, giving one full block.
        do {
            // e.g. a 2048-bit key gives 256 - 11 = 245 bytes per block, so 600 bytes go as 245,
            // 245 and 110, yielding three 256-byte cipher blocks.
            val len = minOf(blockSize, bytes.size - offset)
            out.write(cipher.doFinal(bytes, offset, len))
            offset += len
        } while (offset < bytes.size)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
