/*
 * Sets status bar flags on a window; each method ORs into the existing systemUiVisibility, so
 * flags set earlier survive.
 */
package com.alberix.huilaidian.nagent.util

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏
 */
object StatusBarUtil {

    /**
     * Transparent status bar with the content laid out behind it.
     */
    @Suppress("DEPRECATION")
    fun transparencyBar(window: Window) {
        // While FLAG_TRANSLUCENT_STATUS is set the window's statusBarColor is ignored, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes that colour apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Dark status bar icons and text, for light backgrounds.
     */
    @Suppress("DEPRECATION")
    fun statusBarLightMode(window: Window) {
        // This flag takes effect from API 23.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
