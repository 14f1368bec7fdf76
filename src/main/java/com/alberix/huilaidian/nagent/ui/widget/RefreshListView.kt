/*
 * ListView with a pull-down header and a load-more footer, both TextViews collapsed by negative
 * top padding. onTouchEvent moves the header through pull-down, release-to-refresh and refreshing,
 * and onScrollStateChanged opens the footer when the last row shows. Each state stays locked until
 * the caller reports completion: hideHeaderView must run before another pull is accepted, and
 * hideFooterView before another load.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView

/**
 * 下拉刷新、滑到底部加载更多的 ListView；刷新/加载完成后由调用方 hideHeaderView/hideFooterView
 */
class RefreshListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr), AbsListView.OnScrollListener {

    interface OnRefreshListener {
        fun onDownPullRefresh()
        fun onLoadingMore()
    }

    private val padding = (resources.displayMetrics.density * 15).toInt()
    private val headerView = statusView("下拉刷新")
    private val footerView = statusView("正在加载...")
    private val headerHeight: Int
    private val footerHeight: Int
    private var onRefreshListener: OnRefreshListener? = null
    private var downY = -1f
    private var state = STATE_PULL_DOWN
    private var isLoadingMore = false

    init {
        // Measuring with 0 specs is UNSPECIFIED, which gives the full height including both
        // paddings; the collapse arithmetic depends on that height.
        headerView.measure(0, 0)
        headerHeight = headerView.measuredHeight
        footerView.measure(0, 0)
        footerHeight = footerView.measuredHeight
        setHeaderOffset(0)
        // A top padding of padding - footerHeight cancels the footer's height, so the footer takes
        // no space until loading starts.
        footerView.setPadding(0, padding - footerHeight, 0, padding)
        addHeaderView(headerView, null, false)
        addFooterView(footerView, null, false)
        setOnScrollListener(this)
    }

    private fun statusView(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, padding, 0, padding)
        layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
    }

    /** 头部露出 offset 像素 */
    private fun setHeaderOffset(offset: Int) {
        // The visible height becomes offset. For example, padding 30 and text 40 give headerHeight
        // 100, so offset 0 sets the top padding to -70 and shows 0 px, while offset 100 shows the
        // whole header.
        headerView.setPadding(0, padding + offset - headerHeight, 0, padding)
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        onRefreshListener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // A move that arrives without a DOWN having been seen starts the drag from this
                // point.
                if (downY < 0) downY = ev.y
                // The header follows half the finger distance, so a 300 px drag shows 150 px.
                val offset = ((ev.y - downY) / 2).toInt()
                if (state != STATE_REFRESHING && offset > 0 && firstVisiblePosition == 0) {
                    setHeaderOffset(offset)
                    val newState = if (offset >= headerHeight) STATE_RELEASE_REFRESH else STATE_PULL_DOWN
                    if (newState != state) {
                        state = newState
                        headerView.text = if (state == STATE_RELEASE_REFRESH) "释放刷新" else "下拉刷新"
                    }
                    // Consuming the move keeps the list from scrolling while the header is being
                    // pulled.
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downY = -1f
                if (state == STATE_RELEASE_REFRESH) {
                    state = STATE_REFRESHING
                    // The header stays fully open while refreshing, and further pulls are ignored
                    // until hideHeaderView is called.
                    setHeaderOffset(headerHeight)
                    headerView.text = "正在刷新..."
                    onRefreshListener?.onDownPullRefresh()
                } else if (state == STATE_PULL_DOWN) {
                    setHeaderOffset(0)
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // count includes the header and footer rows, so position count - 1 is the footer.
        // isLoadingMore blocks repeated loads.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            && !isLoadingMore && count > 0 && lastVisiblePosition == count - 1
        ) {
            isLoadingMore = true
            footerView.setPadding(0, padding, 0, padding)
            // Scrolls to the end so the opened footer is in view.
            setSelection(count)
            onRefreshListener?.onLoadingMore()
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    fun hideHeaderView() {
        setHeaderOffset(0)
        state = STATE_PULL_DOWN
        headerView.text = "下拉刷新"
    }

    fun hideFooterView() {
        footerView.setPadding(0, padding - footerHeight, 0, padding)
        isLoadingMore = false
    }

    companion object {
        private const val STATE_PULL_DOWN = 0
        private const val STATE_RELEASE_REFRESH = 1
        private const val STATE_REFRESHING = 2
    }
}
