/*
 * AppCompatActivity base that fixes the status bar color to white and has a luminance test; its
 * setContentView overrides only pass through to super.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.graphics.Color
import android.view.View

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

open class BaseStatusBarActivity : AppCompatActivity() {

    private fun isLightColor(@ColorInt color: Int): Boolean {
        // Luminance ranges 0 to 1, so white (1.0) counts as light and black (0.0) does not.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    /**
     * 状态栏的颜色
     */
    @ColorInt
    protected fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }
}
