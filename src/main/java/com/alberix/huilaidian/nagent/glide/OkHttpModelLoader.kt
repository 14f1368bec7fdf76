/*
 * Tells Glide how to turn a CosObject into an InputStream. The factory builds loaders, and each
 * loader answers every request with a new OkHttpDataFetcher for that model and target size.
 */
package com.alberix.huilaidian.nagent.glide

import android.content.Context

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory

import java.io.InputStream

import net.seldalix.android.cosext.CosObject

class OkHttpModelLoader(private var modelCache: ModelCache<CosObject, CosObject>?)
    : ModelLoader<CosObject, InputStream> {

    class Factory :
            ModelLoaderFactory<CosObject, InputStream> {
        /**
         * One 500-entry cache per factory, shared by every loader that this factory builds.
         */
        private val modelCache: ModelCache<CosObject, CosObject> = ModelCache(500)

        override fun build(context: Context, factories: GenericLoaderFactory): ModelLoader<CosObject, InputStream> =
                OkHttpModelLoader(modelCache)

        override fun teardown() {}
    }

    /**
     * Glide's target width and height are passed to the fetcher unchanged.
     */
    override fun getResourceFetcher(model: CosObject, width: Int, height: Int): DataFetcher<InputStream>? = OkHttpDataFetcher(model, width, height)
}
