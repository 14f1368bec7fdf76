/*
 * Throttles taps across the whole process: every caller shares one lastClickTime, so an allowed
 * tap on any button blocks all others for 500 ms.
 */
package com.alberix.huilaidian.nagent.util

import android.os.SystemClock

/**
 * 防重复点击
 */
object CanClickUtils {

    private const val MIN_CLICK_DELAY_TIME = 500L

    private var lastClickTime = 0L

    /**
     * True when at least 500 ms passed since the last allowed click; only an allowed click restarts
     * the interval, so a burst of taps lets the first one through.
     */
    @JvmStatic
    @Synchronized
    fun isCanClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false
        }
        lastClickTime = now
        return true
    }

    // The property form some callers use.
    val isCanClick: Boolean
        /**
         * Reading this property calls isCanClick(), so it restarts the interval whenever it reads
         * true.
         */
        @JvmName("canClickState") get() = isCanClick()
}
