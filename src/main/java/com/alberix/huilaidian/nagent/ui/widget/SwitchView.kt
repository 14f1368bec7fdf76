/*
 * Draws a toggle switch as a rounded track, in a colour resource when checked and light grey when
 * not, with a white knob at the right or left end. Its own click listener toggles the state first
 * and then calls every listener added through addOnClickListener, so those listeners read the new
 * state. Because it implements Checkable, callers can set or read the state directly; setChecked
 * redraws only when the value changes, and it never notifies the listeners.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.alberix.huilaidian.nagent.R

/**
 * 开关：点击切换选中状态后再通知 addOnClickListener 加入的监听
 */
class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), Checkable {

    private var checked = false
    private var styleEnabled = true
    private val clickListeners = mutableListOf<OnClickListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val density = resources.displayMetrics.density

    init {
        // Calling setOnClickListener from outside would replace this toggle handler, so extra
        // handlers belong in addOnClickListener.
        setOnClickListener {
            toggle()
            clickListeners.forEach { listener -> listener.onClick(this) }
        }
    }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            invalidate()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    /** 是否可操作：不可操作时不响应点击并置灰 */
    fun setStyleEnabled(enabled: Boolean) {
        styleEnabled = enabled
        isEnabled = enabled
        // A disabled switch is still drawn, at half opacity.
        alpha = if (enabled) 1f else 0.5f
    }

    fun addOnClickListener(listener: OnClickListener) {
        clickListeners.add(listener)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 48 by 28 dp plus padding, for example 144 by 84 px at density 3.0 with no
        // padding, limited by the parent's spec.
        setMeasuredDimension(
            resolveSize((density * 48).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((density * 28).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        // Half the height gives fully round ends, for example a 42 px radius for an 84 px track.
        val radius = rect.height() / 2
        paint.color = if (checked) ContextCompat.getColor(context, R.color.txt_color_blue) else Color.parseColor("#DDDDDD")
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.WHITE
        val inset = density * 2
        // The knob centre sits one radius in from the end so it matches the rounded cap; the 2dp
        // inset shrinks it to leave a rim of track.
        val cx = if (checked) rect.right - radius else rect.left + radius
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint)
    }
}
