// Stand-in for SmartRefreshLayout 1.x: a layout wrapping its content child; refresh/load-more run the listeners,
// finishRefresh/finishLoadMore end the state after the given delay. Load-more starts when the content is scrolled to
// its end (or through autoLoadMore()).
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshInternal
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout, RefreshKernel {

    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var header: RefreshInternal? = null
    private var noMoreData = false

    private var current = RefreshState.None
    override val state: RefreshState get() = current

    private val idle get() = state == RefreshState.None || state.isFinishing

    /**
     * No touch handling: unlike SmartRefreshLayout, a pull-down never starts a refresh; only
     * autoRefresh() does.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RefreshInternal) {
                // Only the first RefreshInternal child acts as header; any others, footers
                // included, stay hidden and never get state changes, unlike the library.
                if (header == null) header = child
                child.visibility = View.GONE
                child.onInitialized(this)
            } else {
                child.setOnScrollChangeListener { v, _, _, _, _ ->
                    if (!v.canScrollVertically(1) && v.canScrollVertically(-1)) autoLoadMore()
                }
            }
        }
    }

    private fun moveTo(newState: RefreshState) {
        val old = current
        current = newState
        (header as? View)?.visibility =
            if (newState == RefreshState.Refreshing || newState == RefreshState.RefreshFinish) View.VISIBLE else View.GONE
        header?.onStateChanged(this, old, newState)
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout = apply { refreshListener = listener }

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout = apply { loadMoreListener = listener }

    override fun autoRefresh(): Boolean {
        if (!idle) return false
        moveTo(RefreshState.Refreshing)
        refreshListener?.onRefresh(this)
        return true
    }

    override fun autoLoadMore(): Boolean {
        if (!idle || noMoreData || loadMoreListener == null) return false
        moveTo(RefreshState.Loading)
        loadMoreListener?.onLoadMore(this)
        return true
    }

    private fun finish(delayed: Int, from: RefreshState, to: RefreshState, success: Boolean, noMore: Boolean?) {
        postDelayed({
            if (state == from) {
                moveTo(to)
                val shown = if (from == RefreshState.Refreshing) header?.onFinish(this, success) ?: 0 else 0
                postDelayed({ if (state == to) moveTo(RefreshState.None) }, shown.toLong())
            }
            if (noMore != null) noMoreData = noMore
        }, delayed.toLong())
    }

    override fun finishRefresh(delayed: Int): RefreshLayout =
        apply { finish(delayed, RefreshState.Refreshing, RefreshState.RefreshFinish, true, null) }

    override fun finishRefresh(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout =
        apply { finish(delayed, RefreshState.Refreshing, RefreshState.RefreshFinish, success, noMoreData) }

    override fun finishRefresh(success: Boolean): RefreshLayout =
        apply { finish(0, RefreshState.Refreshing, RefreshState.RefreshFinish, success, null) }

    override fun finishLoadMore(delayed: Int): RefreshLayout =
        apply { finish(delayed, RefreshState.Loading, RefreshState.LoadFinish, true, null) }

    override fun finishLoadMore(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout =
        apply { finish(delayed, RefreshState.Loading, RefreshState.LoadFinish, success, noMoreData) }

    override fun finishLoadMore(success: Boolean): RefreshLayout =
        apply { finish(0, RefreshState.Loading, RefreshState.LoadFinish, success, null) }

    override fun setNoMoreData(noMoreData: Boolean): RefreshLayout = apply { this.noMoreData = noMoreData }

    override fun requestRemeasureHeightFor(internal: RefreshInternal): RefreshKernel = apply { requestLayout() }
}
