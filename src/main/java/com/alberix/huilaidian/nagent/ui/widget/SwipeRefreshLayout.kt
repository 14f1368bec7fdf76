/*
 * Adds pull-to-refresh to a FrameLayout by scrolling the layout's content down rather than moving
 * children. With more than one child, the first is laid out above the top edge as a header that
 * comes into view as the content scrolls. onInterceptTouchEvent decides when a downward drag
 * belongs to this layout. onTouchEvent then follows it at half the finger distance, reports each
 * crossing of the threshold through onLoose or onNormal, and on release past the threshold sets
 * isRefreshing and calls onRefresh. The layout stays scrolled open until stopRefresh resets it.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 下拉刷新布局：有两个以上子 View 时第一个作为刷新头，摆在顶部之外，下拉时随内容一起露出。
 * 拉过刷新头高度回调 onLoose，松手后开始刷新 onRefresh，刷新完成由调用方 stopRefresh。
 */
class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()
        fun onLoose()
        fun onNormal()
    }

    private var onRefreshListener: OnRefreshListener? = null
    private val ignoreTouchViews = mutableListOf<View>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var isIgnoreTouch = false
    private var isDragging = false
    private var isLoose = false

    /**
     * With a single child there is no header, and that child is plain content.
     */
    private val header: View? get() = if (childCount > 1) getChildAt(0) else null

    /**
     * Falls back to 60dp when there is no header or it is not measured yet, for example 180 px at
     * density 3.0.
     */
    private val refreshDistance: Int
        get() = header?.measuredHeight?.takeIf { it > 0 } ?: (resources.displayMetrics.density * 60).toInt()

    var isRefreshing = false
        set(value) {
            field = value
            // Any explicit change clears the past-threshold state, so the next drag starts fresh.
            isLoose = false
            // A negative scroll shifts the content down; holding it at refreshDistance keeps the
            // whole header in view while refreshing.
            scrollTo(0, if (value) -refreshDistance else 0)
        }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        onRefreshListener = listener
    }

    /** 从这些 View 上开始的滑动不触发下拉（如横向滑动的广告） */
    fun addIgnoreTouchView(view: View?) {
        // Null is skipped; views are never removed, and adding the same view twice stores it
        // twice.
        view?.let { ignoreTouchViews.add(it) }
    }

    fun stopRefresh() {
        isRefreshing = false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Places the header so its bottom edge sits at y 0, hidden until the layout scrolls.
        header?.let { it.layout(it.left, -it.measuredHeight, it.right, 0) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isDragging = false
                // Decided once per gesture from raw screen coordinates, which match the global
                // visible rect used by contains.
                isIgnoreTouch = ignoreTouchViews.any { it.isShown && it.contains(ev.rawX, ev.rawY) }
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                // A drag is taken only when it goes down by more than the touch slop, moves more
                // vertically than horizontally, and the content under the finger is already at its
                // top; for example slop 24, dy 30 and dx 10 intercepts.
                if (!isIgnoreTouch && !isRefreshing && dy > touchSlop && dy > abs(ev.x - downX)
                    && !canScrollUp(this, ev.rawX, ev.rawY)
                ) {
                    isDragging = true
                    // Resetting the origin makes the pulled offset start from zero, so the content
                    // does not jump by the slop distance.
                    downY = ev.y
                }
            }
        }
        return isDragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // Claiming DOWN lets this layout receive the rest of a gesture that no child took.
            MotionEvent.ACTION_DOWN -> return !isRefreshing
            MotionEvent.ACTION_MOVE -> {
                if (isRefreshing) return false
                isDragging = true
                // Half the finger travel and never negative: a 300 px pull scrolls 150 px, and
                // moving back above the start keeps the offset at 0.
                val offset = ((ev.y - downY) / 2).toInt().coerceAtLeast(0)
                scrollTo(0, -offset)
                val loose = offset >= refreshDistance
                // The callbacks fire only when the pull crosses to the other side of the
                // threshold, not on every move.
                if (loose != isLoose) {
                    isLoose = loose
                    if (loose) onRefreshListener?.onLoose() else onRefreshListener?.onNormal()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // An up or cancel with no drag does nothing and is not consumed.
                if (!isDragging) return false
                isDragging = false
                if (isLoose) {
                    // Setting the property snaps the scroll to refreshDistance before the listener
                    // runs.
                    isRefreshing = true
                    onRefreshListener?.onRefresh()
                } else {
                    scrollTo(0, 0)
                }
            }
        }
        return true
    }

    private fun View.contains(rawX: Float, rawY: Float): Boolean {
        val rect = Rect()
        return getGlobalVisibleRect(rect) && rect.contains(rawX.toInt(), rawY.toInt())
    }

    /** 触点下的内容是否还能向上滚动（能滚动时不拦截下拉） */
    private fun canScrollUp(view: View, rawX: Float, rawY: Float): Boolean {
        // The layout itself is skipped, so its own negative scroll during a pull does not count as
        // scrollable content.
        if (view !== this && view.canScrollVertically(-1)) return true
        if (view is ViewGroup) {
            // Walks the children from last to first, the topmost drawn, and recurses only into the
            // first visible one under the touch point, to reach nested scrollable views.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (child.isShown && child.contains(rawX, rawY)) return canScrollUp(child, rawX, rawY)
            }
        }
        return false
    }
}
