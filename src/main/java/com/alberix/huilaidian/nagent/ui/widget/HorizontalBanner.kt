/*
 * Extends the Banner carousel so that it steps aside for mostly vertical drags. The press point is
 * stored in startX and startY on ACTION_DOWN and compared with each ACTION_MOVE position. When
 * vertical travel is larger, the banner lets its parent take the gesture. Otherwise, and for every
 * other action, Banner's own interception logic decides.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

/**
 * describe: 图片轮播控件 横向滚动
 *
 */
class HorizontalBanner<T, BA : BannerAdapter<T, *>> : Banner<T, BA> {
    /**
     * Press coordinates in pixels, truncated to Int. They are overwritten on every ACTION_DOWN, so
     * each move is measured against the latest press.
     */
    private var startY = 0
    private var startX = 0
      constructor(context: Context?) : this(context, null)
      constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
      constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.getX().toInt()
                startY = ev.getY().toInt()
                return super.onInterceptTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val endX = ev.getX().toInt();
                val endY = ev.getY().toInt();
                // Example: a press at (100,200) moved to (103,210) gives distanceX 3 and distanceY
                // 10, so the gesture counts as vertical. A tie, such as 5 and 5, goes to the else
                // branch and the banner keeps its normal handling.
                val distanceX = Math.abs(startX - endX)
                val distanceY = Math.abs(startY - endY)
                if (distanceY > distanceX) {
                 //纵向滑动,允许父控件拦截事件,自身不拦截
                    parent.requestDisallowInterceptTouchEvent(false)
                    // Returning false leaves the gesture to the parent, which is allowed to
                    // intercept it.
                    return false
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
