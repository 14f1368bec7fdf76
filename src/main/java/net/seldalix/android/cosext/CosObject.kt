/*
 * Identifies a bucket and file as a Glide key, digesting its data-class string form.
 */
package net.seldalix.android.cosext

import com.bumptech.glide.load.Key

import java.security.MessageDigest

data class CosObject(var bucket:String = "",var file: String = ""): Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(toString().toByteArray())
    }
}
