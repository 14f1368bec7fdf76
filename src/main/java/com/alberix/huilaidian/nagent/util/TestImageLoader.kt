package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.R
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget
import com.tencent.bugly.crashreport.CrashReport
import net.seldalix.android.cosext.loadCos

class TestImageLoader : IZoomMediaLoader {

    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        val requestManager = Glide.with(context.requireActivity())
        val requestBuilder: DrawableTypeRequest<*>
        // The "http" prefix covers https as well; anything else, including a bare file path, goes
        // to COS.
        if (path.startsWith("file:///") || path.startsWith("http")) {
            // 普通网络图片或https图片，以及从文件读取
            TLog.d("TestImageLoader", "displayImage", "fds- path:$path")
            requestBuilder = requestManager.load(path)
        } else {
            // 腾讯云COS
            TLog.d("TestImageLoader", "displayImage", "bucket:${CosParamConfig.bucket} cos-path:$path")
            // A missing bucket is passed as an empty string rather than stopping the load.
            requestBuilder = requestManager.loadCos(CosParamConfig.bucket ?: "", path)
        }

        requestBuilder.asBitmap()
                .error(R.drawable.ic_default_image)
                .fitCenter()
                .listener(object : RequestListener<Any, Bitmap> {
                    override fun onException(e: Exception?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        CrashReport.postCatchedException(e)
                        simpleTarget.onLoadFailed(null)
                        // Returning false lets Glide still show the error drawable after the
                        // failure is reported.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide put the bitmap into the ImageView itself; the
                        // target is only told the load finished.
                        simpleTarget.onResourceReady()
                        return false
                    }

                })

                .into(imageView)
    }

    override fun clearMemory(c: Context) {
        Glide.get(c).clearMemory()
    }

    override fun displayGifImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        val requestManager = Glide.with(context.requireActivity())
        val requestBuilder: DrawableTypeRequest<*>
        if (path.startsWith("file:///") || path.startsWith("http")) {
            // 普通网络图片或https图片，以及从文件读取
            TLog.d("TestImageLoader", "displayImage", "fds- path:$path")
            requestBuilder = requestManager.load(path)
        } else {
            // 腾讯云COS
            TLog.d("TestImageLoader", "displayImage", "bucket:${CosParamConfig.bucket} cos-path:$path")
            requestBuilder = requestManager.loadCos(CosParamConfig.bucket ?: "", path)
        }

        // SOURCE caches the original downloaded data, and dontAnimate keeps Glide from fading in
        // the GIF.
        requestBuilder.asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ic_default_image)
                .dontAnimate()
                .listener(object : RequestListener<Any, GifDrawable> {

                    override fun onException(e: Exception, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        CrashReport.postCatchedException(e)
                        simpleTarget.onLoadFailed(null)
                        return false
                    }

                    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>,
                                                 isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        simpleTarget.onResourceReady()
                        return false
                    }
                })

                .into(imageView)
    }

    override fun onStop(context: Fragment) {
        // Pauses the requests held by the activity's manager, which means the ones started by both
        // display methods.
        Glide.with(context.requireActivity()).onStop()
    }
}
