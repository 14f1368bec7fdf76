/*
 * An EditText that shows a delete icon at its right end only while it has focus and holds text,
 * and clears the text when a touch is released over that icon. init loads the icon, then registers
 * the view as its own focus listener and adds a TextWatcher, so both focus changes and edits
 * re-run the show or hide decision. onTouchEvent hit-tests the release point against the right
 * compound drawable area before passing the event on.
 */
package com.alberix.android.widget.edittext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

open class ETextWithDelete : EditText, View.OnFocusChangeListener {

    private var delSrc: Drawable? = null//删除按钮的引用
    /**
     * 15dp converted to whole pixels for the current screen density, recomputed on each read, e.g.
     * 30 at density 2.0.
     */
    private val dp15 get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()

    constructor(context: Context?) : super(context) { init(context, null) }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs) }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context, attrs) }

    /**
     * The delSrc attribute wins and the bundled drawable is the fallback; with a null context both
     * lookups are skipped, delSrc stays null and the touch check never runs.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.ETextWithDelete)
        delSrc = typedArray?.getDrawable(R.styleable.ETextWithDelete_delSrc)
            ?: context?.resources?.getDrawable(R.drawable.jkj_widget_edt_delete_all)
        typedArray?.recycle()

        onFocusChangeListener = this
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Every edit re-checks the icon, so clearing the text through the icon also hides it
            // again.
            override fun afterTextChanged(s: Editable) = setDrawable()
        })
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    private fun setDrawable() = if (length() > 0 && hasFocus()) {
        delSrc?.setBounds(0, 0, dp15, dp15)
        setCompoundDrawablesWithIntrinsicBounds(null, null, delSrc, null)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) = if (hasFocus && length() > 0) {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, delSrc, null)
    } else {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Runs the listener logic after super so the icon follows the new focus state even if
     * onFocusChangeListener is later replaced.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        onFocusChange(this, focused)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        delSrc?.let {
            if (event.action == MotionEvent.ACTION_UP) {
                val eventX = event.x.toInt()
                //判断触摸点是否在水平范围内
                val isInnerWidth = eventX > width - totalPaddingRight && eventX < width - paddingRight        //判断触摸点是否在竖直范围内(可能会有点误差
                val buttonHeight = it.bounds?.height() ?: 0
                val eventY = event.y.toInt()
                // The icon is treated as vertically centred: with height 120 and buttonHeight 40,
                // distance is 40 and only y from 41 to 79 counts.
                val distance = (height - buttonHeight) / 2     //根据坐标判断是否点击了清楚按钮
                if (isInnerWidth && eventY > distance && eventY < distance + buttonHeight) setText("")
            }
        }
        // The event still reaches EditText, so normal cursor and focus handling happen even when
        // the text was cleared.
        return super.onTouchEvent(event)
    }
}
