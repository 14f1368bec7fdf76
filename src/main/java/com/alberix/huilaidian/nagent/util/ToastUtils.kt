/*
 * Forwards toast calls to the uikit ToastUtils. init hands it the Context, and the other methods
 * pass on text or resource ids, an optional image and a finish callback.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context

object ToastUtils {
    fun init(ctx: Context) {
        net.welvenia.android.uikit.ToastUtils.init(ctx)
    }

    fun toast(id: Int) {
        // Every overload except toast(id, duration) passes a fixed duration value of 1.
        net.welvenia.android.uikit.ToastUtils.show(messageResourceId = id, duration = 1)
    }

    fun toast(message: String) {
        net.welvenia.android.uikit.ToastUtils.show(message, 1)
    }

    fun toast(id: Int, duration: Int) {
        net.welvenia.android.uikit.ToastUtils.show(messageResourceId = id, duration = duration)
    }

    fun showImgToast(toastContentResID: Int, imageResId: Int, onFinished: () -> Unit = {}) {
        // The image id goes first and the text second, and onFinished defaults to a no-op.
        net.welvenia.android.uikit.ToastUtils.show(imageResId,
                toastContentResID,
                1,
                onFinished)
    }

    fun showImgToast(toastContent: String, imageResId: Int, onFinished: () -> Unit = {}) {
        net.welvenia.android.uikit.ToastUtils.show(imageResId,
                toastContent,
                1,
                onFinished)
    }

    fun cancel() {
        net.welvenia.android.uikit.ToastUtils.cancel()
    }
}
