// Stand-in for SmartRefreshLayout 1.x: header/footer callbacks and the kernel they talk to.
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.constant.RefreshState

interface RefreshInternal {
    fun onInitialized(kernel: RefreshKernel)
    fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState)
    /** @return how long (ms) the finished state stays shown */
    fun onFinish(layout: RefreshLayout, success: Boolean): Int
}

interface RefreshHeader : RefreshInternal

interface RefreshKernel {
    fun requestRemeasureHeightFor(internal: RefreshInternal): RefreshKernel
}
