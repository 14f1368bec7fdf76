/*
 * After setPagingEnabled(false), both touch hooks return false, so the pager neither intercepts
 * nor handles touches and swiping stops until it is set back to true.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

// ViewPager whose swiping can be switched off
class NagentViewPager : ViewPager {

    private var isPagingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The && short-circuits, so super is never called while paging is disabled.
     */
    override fun onInterceptTouchEvent(motionEvent: MotionEvent) = isPagingEnabled && super.onInterceptTouchEvent(motionEvent)

    override fun onTouchEvent(motionEvent: MotionEvent) = isPagingEnabled && super.onTouchEvent(motionEvent)

    fun setPagingEnabled(b: Boolean) {
        isPagingEnabled = b
    }
}
