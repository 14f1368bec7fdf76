/*
 * A Glide ModelLoader that turns a CosObject into an InputStream fetcher. The Factory owns one
 * ModelCache of 500 entries, shared by every loader it builds. getResourceFetcher looks the model
 * up in that cache and stores it when absent, so equal models reuse the first cached instance. It
 * then wraps that instance in a CosObjectFetcher with the requested width and height.
 */
package net.seldalix.android.cosext

import android.content.Context

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory

import java.io.InputStream

class CosModelLoader(private val modelCache: ModelCache<CosObject, CosObject>) : ModelLoader<CosObject, InputStream> {

    override fun getResourceFetcher(model: CosObject, width: Int, height: Int): DataFetcher<InputStream> {
        // The cache is keyed with size 0,0, so entries do not depend on the requested dimensions.
        val cosObject = modelCache
                .get(model, 0, 0)
                ?: run {
                    modelCache.put(model, 0, 0, model)
                    model
                }

        return CosObjectFetcher(cosObject, width, height)
    }


    class Factory : ModelLoaderFactory<CosObject, InputStream> {

        private val modelCache: ModelCache<CosObject, CosObject> = ModelCache(500)

        override fun build(context: Context?, factories: GenericLoaderFactory?): ModelLoader<CosObject, InputStream>
                = CosModelLoader(modelCache)

        /**
         * There is nothing to release, since the cache lives only in this factory.
         */
        override fun teardown() = Unit
    }
}
