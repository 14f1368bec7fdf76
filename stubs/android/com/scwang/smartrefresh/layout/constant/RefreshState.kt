// Stand-in for SmartRefreshLayout 1.x: RefreshState.
package com.scwang.smartrefresh.layout.constant

enum class RefreshState(@JvmField val isFinishing: Boolean = false) {
    /**
     * Lacks SmartRefreshLayout's pull-up and most two-level states.
     */
    None, PullDownToRefresh, ReleaseToRefresh, ReleaseToTwoLevel, RefreshReleased, Refreshing, Loading,
    RefreshFinish(true), LoadFinish(true)
}
