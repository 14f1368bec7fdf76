// Stand-in for SmartRefreshLayout 1.x: SmartUtil.dp2px.
package com.scwang.smartrefresh.layout.util

import android.content.res.Resources

object SmartUtil {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (0.5f + dpValue * Resources.getSystem().displayMetrics.density).toInt()
}
