/*
 * Glide helpers load an image into an ImageView from a content Uri, a plain URL or a storage path,
 * each through the same FitCenter and GlideRoundTransform chain. UIKitFormItemImage wrappers
 * forward to its imageView and default the drawable to ic_photo_additional. The file also supplies
 * the diff callback that AdditionalAdapter uses. Every loader returns without doing anything on a
 * null context or a missing source, which leaves the view's current image in place.
 */
@file:JvmName("AdditionalAdapterKt")

package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.signature.StringSignature
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.widget.UIKitFormItemImage
import com.alberix.huilaidian.nagent.util.GlideRoundTransform
import java.util.UUID
import net.seldalix.android.cosext.loadCos

/**
 * This is a function, not a single instance, so each call builds a new callback. Both checks
 * always return false, so DiffUtil treats every new entry as unrelated to every old one and
 * reports removals and insertions instead of in-place changes.
 */
internal val DIFF_CALLBACK: () -> DiffUtil.ItemCallback<ImageBean> = {
    object : DiffUtil.ItemCallback<ImageBean>() {
        override fun areContentsTheSame(
            oldItem: ImageBean,
            newItem: ImageBean
        ): Boolean {
            return false
        }

        override fun areItemsTheSame(oldItem: ImageBean, newItem: ImageBean): Boolean {
            return false
        }
    }
}

fun ImageView.glideLoad(context: Context?, uri: Uri?, holderId: Int = -1) {
    if (uri != null && context != null) {
        val requestBuilder = Glide.with(context)
            .load(uri)
            .transform(FitCenter(context), GlideRoundTransform(context, 4))
        // A holderId of -1 means no placeholder is set; any other value is used as a drawable
        // resource shown while the load runs.
        if (holderId != -1) {
            requestBuilder.placeholder(holderId)
        }
        requestBuilder
            .into(this)
    }
}

fun ImageView.glideLoad(context: Context?, url: String) {
    if (url.isNotEmpty() && context != null) {
        // A new random signature on every call gives the request a fresh cache key, so the URL is
        // fetched again instead of being served from Glide's cache.
        val s = StringSignature(UUID.randomUUID().toString())
        Glide.with(context).load(url).signature(s)
            .transform(FitCenter(context), GlideRoundTransform(context, 4))
            .into(this)
    }
}

internal fun UIKitFormItemImage.glideLoad(
    context: Context?,
    uri: Uri?,
    holderId: Int = R.drawable.ic_photo_additional
) {
    if (context == null || uri == null) {
        return
    }
    imageView.glideLoad(context, uri, holderId)
}


fun ImageView.glideLoadByCosPath(
    context: Context?,
    imgPath: String?,
    holderId: Int = -1
) {
    if (context == null) {
        return
    }
    if (imgPath.isNullOrEmpty()) {
        return
    }
    // Here holderId is used only as the error image, shown if the load fails, and not as a
    // placeholder during loading as in the Uri loader.
    val requestBuilder = Glide.with(context)
        .loadCos(CosParamConfig.bucket, imgPath ?: "")
        .transform(FitCenter(context), GlideRoundTransform(context, 4))
        .error(holderId)
    requestBuilder.
    into(this)
}

internal fun UIKitFormItemImage.glideLoadByPath(
    context: Context?,
    imgPath: String?,
    holderId: Int = R.drawable.ic_photo_additional
) {
    // The null check on context is left to glideLoadByCosPath.
    if (imgPath.isNullOrEmpty()) {
        return
    }
    imageView.glideLoadByCosPath(context, imgPath, holderId)
}

fun ImageView.glideLoadByUrl(
    context: Context?,
    url: String?,
    holderId: Int = -1
) {
    if (context == null) {
        return
    }
    if (url.isNullOrEmpty()) {
        return
    }
    // As in the storage-path loader, holderId is used only as the error image.
    val requestBuilder = Glide.with(context)
        .load(url)
        .transform(FitCenter(context), GlideRoundTransform(context, 4))
        .error(holderId)
    requestBuilder.into(this)
}

internal fun UIKitFormItemImage.glideLoadByUrl(
    context: Context?,
    url: String?,
    holderId: Int = R.drawable.ic_photo_additional
) {
    if (url.isNullOrEmpty()) {
        return
    }
    imageView.glideLoadByUrl(context, url, holderId)
}
