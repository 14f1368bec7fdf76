// Stand-in for SmartRefreshLayout 1.x: InternalClassics, the base of classic text/arrow headers.
package com.scwang.smartrefresh.layout.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.scwang.smartrefresh.layout.api.RefreshInternal
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

abstract class InternalClassics<T : InternalClassics<T>>(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr), RefreshInternal {

    @JvmField protected var mTitleText: TextView? = null
    @JvmField protected var mArrowView: ImageView? = null
    @JvmField protected var mProgressView: ImageView? = null
    @JvmField protected var mRefreshKernel: RefreshKernel? = null
    @JvmField protected var mFinishDuration = 500

    override fun onInitialized(kernel: RefreshKernel) {
        mRefreshKernel = kernel
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        mProgressView?.visibility = GONE
        return mFinishDuration
    }

    @Suppress("UNCHECKED_CAST")
    open fun setAccentColor(@ColorInt accentColor: Int): T {
        // Recolors only the title; the library's version also tints the arrow and progress
        // drawables.
        mTitleText?.setTextColor(accentColor)
        return this as T
    }
}
