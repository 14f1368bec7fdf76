// Stand-in for previewlibrary: GPreviewBuilder, opens GPreviewActivity on a list of images.
package com.previewlibrary

import android.app.Activity
import android.content.Intent
import com.previewlibrary.enitity.IThumbViewInfo

class GPreviewBuilder private constructor(private val activity: Activity) {

    enum class IndicatorType { Dot, Number }

    private val intent = Intent(activity, GPreviewActivity::class.java)

    fun <T : IThumbViewInfo> setData(list: List<T>): GPreviewBuilder = apply {
        // Only URLs reach the activity; bounds and video URLs are dropped, so there is no
        // zoom-from-thumbnail transition as in previewlibrary.
        intent.putExtra(GPreviewActivity.KEY_URLS, list.map { it.url ?: "" }.toTypedArray())
    }

    fun setCurrentIndex(index: Int): GPreviewBuilder = apply { intent.putExtra(GPreviewActivity.KEY_INDEX, index) }

    fun setDrag(isDrag: Boolean, sensitivity: Float): GPreviewBuilder = apply {
        intent.putExtra(GPreviewActivity.KEY_DRAG, isDrag)
        intent.putExtra(GPreviewActivity.KEY_SENSITIVITY, sensitivity)
    }

    fun setType(type: IndicatorType): GPreviewBuilder = apply { intent.putExtra(GPreviewActivity.KEY_TYPE, type.name) }

    fun setFullscreen(isFullscreen: Boolean): GPreviewBuilder = apply { intent.putExtra(GPreviewActivity.KEY_FULLSCREEN, isFullscreen) }

    fun start() {
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity) = GPreviewBuilder(activity)
    }
}
