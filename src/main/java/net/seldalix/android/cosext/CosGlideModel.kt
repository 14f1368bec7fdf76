/*
 * A Glide module that adds no builder options and only registers the COS model loader, so
 * CosObject models load as streams.
 */
package net.seldalix.android.cosext

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.GlideModule

open class CosGlideModel : GlideModule {

    override fun applyOptions(context: Context?, builder: GlideBuilder?) = Unit

    override fun registerComponents(context: Context?, glide: Glide?) {
        glide?.registerCosModelLoader()
    }
}
