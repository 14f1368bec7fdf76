/*
 * Maps GlideUrl models to OkHttpUrlFetcher instances. Each URL is first looked up in a 500-entry
 * cache that the factory shares with every loader it builds.
 */
package com.alberix.huilaidian.nagent.glide

import android.content.Context

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory

import java.io.InputStream

class OkHttpUrlModelLoader(private var modelCache: ModelCache<GlideUrl, GlideUrl>?)
    : ModelLoader<GlideUrl, InputStream> {

    class Factory :
            ModelLoaderFactory<GlideUrl, InputStream> {
        private val modelCache: ModelCache<GlideUrl, GlideUrl> = ModelCache(500)


        override fun build(context: Context, factories: GenericLoaderFactory): ModelLoader<GlideUrl, InputStream> =
                OkHttpUrlModelLoader(modelCache)

        override fun teardown() {}
    }

    override fun getResourceFetcher(model: GlideUrl, width: Int, height: Int): DataFetcher<InputStream>? {
        var finalUrl = model
        val cache = modelCache
        // Reuse an equal, already cached url instance when there is one
        if (cache != null) {
            // The cache is keyed with width and height fixed at 0, so size plays no part. A
            // request at 100x100 stores the URL, and a later 300x300 request for an equal URL gets
            // that same stored instance.
            val cached = cache.get(model, 0, 0)
            if (cached == null) {
                cache.put(model, 0, 0, model)
            } else {
                finalUrl = cached
            }
        }
        // When there is no cache, the incoming model is used directly.
        return OkHttpUrlFetcher(finalUrl)
    }
}
