// Stand-in for previewlibrary: the image loader the app plugs into the preview screen.
package com.previewlibrary.loader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment

interface IZoomMediaLoader {
    fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget)
    fun displayGifImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget)
    fun onStop(context: Fragment)
    fun clearMemory(c: Context)
}

interface MySimpleTarget {
    fun onResourceReady()
    fun onLoadFailed(errorDrawable: Drawable?)
}
