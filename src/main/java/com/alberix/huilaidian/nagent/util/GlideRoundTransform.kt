/*
 * Glide transformation that redraws a bitmap with rounded corners: the source becomes the shader
 * of an anti-aliased paint, which fills a rounded rectangle of the source's size on a pooled or
 * new ARGB_8888 bitmap.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Glide 圆角：radiusDp 为圆角半径(dp)
 */
class GlideRoundTransform(context: Context?, radiusDp: Int = 4) : BitmapTransformation(context) {

    /**
     * Converted with the system display density, e.g. 4 dp at density 3.0 is 12 px, which also
     * makes the cache id end in 12.
     */
    private val radius = Resources.getSystem().displayMetrics.density * radiusDp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val rect = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        Canvas(result).drawRoundRect(rect, radius, radius, paint)
        return result
    }

    // Glide caches transformed results under this id, so it includes the radius.
    override fun getId(): String = javaClass.name + Math.round(radius)
}
