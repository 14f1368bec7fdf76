/*
 * Answers device questions for the app: screen size and density, tablet layout, hiding the soft
 * keyboard and a root check. It queries system services and resources through the
 * NagentApp.instance application context. Display metrics are read fresh on every access, while
 * the tablet answer is computed once and kept in a field.
 */
package com.alberix.huilaidian.nagent.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.alberix.huilaidian.nagent.NagentApp
import java.io.File

/**
 * 设备
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
object TDevice {

    private val TAG = "TDevice"

    /**
     * Cached answer for isTablet; null means it has not been computed yet.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private var _isTablet: Boolean? = null

    private val _hasBigScreen: Boolean? = null

    private val _loadFactor: Int? = null

    private val _hasCamera: Boolean? = null

    @Suppress("unused")
    var displayDensity: Float = 0.toFloat()

    private val _pageSize = -1

    /**
     * 是否大于4.0版本
     */
    var GTE_ICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH

    /**
     * 是否3.0之前的版本
     */
    var PRE_HC = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB

    /**
     * 是否大于3.0的版本
     */
    var GTE_HC = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB


    fun dpToPixel(dp: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp on a 480 dpi screen gives 10
        // × 3 = 30 px.
        return dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    val displayMetrics: DisplayMetrics
        get() {
            // A new DisplayMetrics is filled on every read, so width, height and dp conversion
            // follow the current display rather than a stored value.
            val dm = DisplayMetrics()
            val wm = NagentApp.instance.applicationContext
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(dm)
            return dm
        }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    fun hideSoftKeyboard(view: View?) {
        if (view == null) {
            return
        }

        val imm = NagentApp.instance.applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 平板?
     *
     * @return
     */
    @Suppress("KDocUnresolvedReference")
    fun isTablet(): Boolean? {
        if (_isTablet == null) {
            val res = NagentApp.instance.resources
            // Masks screenLayout down to its size bits and treats large or anything above it as a
            // tablet; the result is stored so later calls skip the lookup.
            _isTablet = res.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
        return _isTablet
    }

    /**
     * 判断手机是否root，不弹出root请求框<br></br>
     */
    fun isRooted(): Boolean? {
        var root = false
        try {
            // Only checks whether an su file exists in either location, so nothing is executed and
            // no prompt appears; an exception leaves the answer false.
            if (File("/system/bin/su").exists() || File("/system/xbin/su").exists()) {
                root = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return root
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(): Float {

        return displayMetrics.widthPixels.toFloat()
    }

    fun getScreenHeight(): Float {

        return displayMetrics.heightPixels.toFloat()
    }

}
