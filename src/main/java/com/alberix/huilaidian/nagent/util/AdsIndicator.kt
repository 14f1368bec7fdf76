/*
 * Draws the banner page indicator as a row of rounded bars, with the current page's bar in
 * selectedColor and selectedWidth. onMeasure sizes the view to match what onDraw paints, and both
 * read the config inherited from BaseIndicator. With one page or fewer, neither adds anything
 * beyond the base behaviour.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Canvas

import com.youth.banner.indicator.BaseIndicator

/**
 * Description: 自定义试圆角
 */
class AdsIndicator : BaseIndicator {

    constructor(context: Context?) : super(context)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (config.indicatorSize <= 1)
            return
        var left = 0.0f
        var right: Float
        for (i in 0 until config.indicatorSize) {
            if (i == config.currentPosition) {
                mPaint.color = config.selectedColor
                right = left + config.selectedWidth
            } else {
                mPaint.color = config.normalColor
                right = left + config.normalWidth
            }
            canvas.drawRoundRect(
                left, 0f, right, config.height.toFloat(),
                config.radius.toFloat(), config.radius.toFloat(), mPaint
            )
            // Each bar starts one indicatorSpace after the previous bar's right edge.
            left = right + config.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (config.indicatorSize <= 1)
            return
        // One selected bar plus normal bars and the gaps between them. For example, 4 pages, space
        // 8, normal 10 and selected 20 give 8*3 + 10*3 + 20 = 74.
        val measuredWidth: Int =
            config.indicatorSpace * (config.indicatorSize - 1) + config.normalWidth * (config.indicatorSize - 1) + config.selectedWidth
        setMeasuredDimension(measuredWidth, config.height)
    }

}
