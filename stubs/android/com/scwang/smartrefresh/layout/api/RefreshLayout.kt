// Stand-in for SmartRefreshLayout 1.x: the RefreshLayout API the app calls.
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

interface RefreshLayout {
    val state: RefreshState
    fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout
    fun autoRefresh(): Boolean
    fun autoLoadMore(): Boolean
    fun finishRefresh(delayed: Int): RefreshLayout
    fun finishRefresh(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout
    fun finishRefresh(success: Boolean): RefreshLayout
    fun finishLoadMore(delayed: Int): RefreshLayout
    fun finishLoadMore(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout
    fun finishLoadMore(success: Boolean): RefreshLayout
    fun setNoMoreData(noMoreData: Boolean): RefreshLayout
}
