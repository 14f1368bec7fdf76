// Stand-in for the UI kit net.welvenia.android.uikit (not served): toasts with an optional image.
package net.welvenia.android.uikit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

@SuppressLint("StaticFieldLeak")
object ToastUtils {
    private var appContext: Context? = null
    private var current: Toast? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun init(ctx: Context) {
        appContext = ctx.applicationContext ?: ctx
    }

    fun show(message: CharSequence, duration: Int) {
        val ctx = appContext ?: return
        cancel()
        current = Toast.makeText(ctx, message, duration).also { it.show() }
    }

    fun show(messageResourceId: Int, duration: Int) {
        val ctx = appContext ?: return
        show(ctx.getText(messageResourceId), duration)
    }

    fun show(imageResId: Int, toastContentResID: Int, duration: Int, onFinished: () -> Unit) {
        val ctx = appContext ?: return
        show(imageResId, ctx.getString(toastContentResID), duration, onFinished)
    }

    /** A dark box with the image above the text; onFinished runs once the toast has gone. */
    @Suppress("DEPRECATION")
    fun show(imageResId: Int, toastContent: String, duration: Int, onFinished: () -> Unit) {
        val ctx = appContext ?: return
        cancel()
        val box = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(24.dpInt, 16.dpInt, 24.dpInt, 16.dpInt)
            background = GradientDrawable().apply { setColor(0xCC000000.toInt()); cornerRadius = 8.dpInt.toFloat() }
            addView(ImageView(ctx).apply { setImageResource(imageResId) })
            addView(TextView(ctx).apply { text = toastContent; setTextColor(Color.WHITE); setPadding(0, 8.dpInt, 0, 0) })
        }
        current = Toast(ctx).apply {
            view = box
            setGravity(Gravity.CENTER, 0, 0)
            this.duration = duration
            show()
        }
        handler.postDelayed({ onFinished() }, if (duration == Toast.LENGTH_LONG) 3500L else 2000L)
    }

    fun cancel() {
        current?.cancel()
        current = null
    }
}
