/*
 * Plugs two OkHttp-based loaders into Glide, on top of the setup inherited from CosGlideModel, so
 * that CosObject and GlideUrl models both get their bytes from the fetchers below.
 */
package com.alberix.huilaidian.nagent.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoaderFactory

import java.io.InputStream

import net.seldalix.android.cosext.CosGlideModel
import net.seldalix.android.cosext.CosObject

class NagentGlideModel : CosGlideModel() {
    override fun registerComponents(context: Context?, glide: Glide?) {
        // Runs first, so the registrations below replace any that the superclass made for the same
        // model and data pair.
        super.registerComponents(context, glide)
        glide?.register(CosObject::class.java, InputStream::class.java, OkHttpModelLoader.Factory())
        glide?.register(GlideUrl::class.java, InputStream::class.java, OkHttpUrlModelLoader.Factory())
    }
}
