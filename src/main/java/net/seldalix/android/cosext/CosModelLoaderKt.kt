/*
 * Glide helpers that wrap a bucket and file into a CosObject for loading, and that register the
 * COS loader factory for CosObject to InputStream.
 */
@file:JvmName("CosModelLoaderKt")

package net.seldalix.android.cosext

import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import java.io.InputStream

fun RequestManager.loadCos(bucket: String, file: String): DrawableTypeRequest<CosObject> =
        load(CosObject(bucket, file))

fun Glide.registerCosModelLoader() =
        register(CosObject::class.java, InputStream::class.java, CosModelLoader.Factory())
