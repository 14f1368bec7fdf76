/*
 * Makes an activity's status bar transparent with content drawn behind it, then gives it dark
 * icons; both steps OR their flags in, so neither undoes the other.
 */
package com.alberix.huilaidian.nagent.util

import android.app.Activity

/**
 * 沉浸式状态栏
 */
object FitStateUI {

    /**
     * Transparent status bar with dark icons over the page, applied again after the page content
     * changes.
     */
    fun setImmersionStateMode(activity: Activity) {
        StatusBarUtil.transparencyBar(activity.window)
        StatusBarUtil.statusBarLightMode(activity.window)
    }
}
