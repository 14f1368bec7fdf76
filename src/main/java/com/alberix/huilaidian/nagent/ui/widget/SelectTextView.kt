/*
 * Shows text followed by a small chevron, set as the end compound drawable. The chevron points
 * down by default. A click through setActionListener turns it up before running the caller's
 * action, and the caller turns it back by invoking isUp with false, which redraws it. The chevron
 * takes the current text colour each time it draws, so it follows colour state changes.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 下拉选择文本：文字后带箭头，展开选项时箭头朝上，收起时朝下
 */
class SelectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The chevron box is 10dp square, for example 30 px at density 3.0.
     */
    private val arrow = ArrowDrawable((resources.displayMetrics.density * 10).toInt())

    /** true：箭头朝上（选项展开中） */
    val isUp: (Boolean) -> Unit = { up ->
        arrow.up = up
        arrow.invalidateSelf()
    }

    init {
        // 4dp gap between the text and the chevron.
        compoundDrawablePadding = (resources.displayMetrics.density * 4).toInt()
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null)
    }

    /**
     * Gives Java callers a separate name, because the JVM getter of the isUp property and this
     * function would otherwise share the signature isUp().
     */
    @JvmName("isUpAction")
    fun isUp(): (Boolean) -> Unit = isUp

    /** 点击时箭头朝上再执行 action；收起时由调用方 isUp(false) */
    fun setActionListener(action: () -> Unit) {
        setOnClickListener {
            isUp(true)
            action()
        }
    }

    private inner class ArrowDrawable(private val size: Int) : Drawable() {
        var up = false
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // The stroke is a sixth of the box, for example 5 px for a 30 px box.
            strokeWidth = size / 6f
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        override fun draw(canvas: Canvas) {
            paint.color = currentTextColor
            val b = bounds
            // Inset by the stroke width so the rounded caps at the left and right ends stay inside
            // the bounds.
            val inset = paint.strokeWidth
            val left = b.left + inset
            val right = b.right - inset
            // The caret spans the middle 40% of the box height, for example from 9 to 21 px in a
            // 30 px box.
            val top = b.top + b.height() * 0.3f
            val bottom = b.bottom - b.height() * 0.3f
            val path = Path()
            // Up draws from the bottom corners to the top centre; down mirrors it from the top
            // corners to the bottom centre.
            if (up) {
                path.moveTo(left, bottom); path.lineTo(b.exactCenterX(), top); path.lineTo(right, bottom)
            } else {
                path.moveTo(left, top); path.lineTo(b.exactCenterX(), bottom); path.lineTo(right, top)
            }
            canvas.drawPath(path, paint)
        }

        override fun getIntrinsicWidth() = size
        override fun getIntrinsicHeight() = size
        override fun setAlpha(alpha: Int) { paint.alpha = alpha }
        override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
        /**
         * Translucent because only the stroke is painted and the rest of the box stays clear.
         */
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
