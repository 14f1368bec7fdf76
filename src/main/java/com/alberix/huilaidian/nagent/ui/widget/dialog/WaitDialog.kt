/*
 * Shows a modal loading dialog whose image spins in twelve discrete steps, with an optional
 * message line and time line. Every constructor runs initView, which inflates the layout, caches
 * the views and attaches the rotation, and show() attaches a fresh rotation each time the dialog
 * appears. The companion helpers take a nullable dialog or a Context, and the Context versions act
 * only when it implements DialogControl.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.TDevice
import com.alberix.huilaidian.nagent.util.TLog

/**
 * 等待提示Dialog（显示一个圈圈）
 */
class WaitDialog : Dialog {
    /**
     * These are assigned in initView, which every constructor runs. The setters below dereference
     * them with !!, so they throw if the layout lacks the id.
     */
    private var messageTv: TextView? = null
    private var loadView: View? = null
    private var timeTV: TextView? = null

    constructor(context: Context) : super(context, R.style.dialog_loading) {
        initView(context)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    constructor(context: Context, defStyle: Int) : super(context, R.style.dialog_loading) {
        initView(context)
    }

    protected constructor(context: Context, cancelable: Boolean, listener: DialogInterface.OnCancelListener) : super(context, cancelable, listener) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Cancelable is forced off for every constructor, so neither the back key nor an outside
        // touch closes the dialog; only dismiss or hide does.
        setCancelable(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_load, null)
        messageTv = view.findViewById<TextView>(R.id.waiting_tv)
        loadView = view.findViewById(R.id.image_load)
        timeTV = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_time)
        startLoad()
        setContentView(view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    private fun startLoad() {
        // The pivot is at 0.5 of the view's own size, so the image turns about its centre. Each
        // call builds a new animation that replaces the previous one.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1200
        rotate.repeatCount = Int.MAX_VALUE
        rotate.interpolator = DecelerateAccelerateInterpolator()
        rotate.fillAfter = true
        if (loadView != null) {
            loadView!!.animation = rotate
        }
        rotate.startNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On tablets the width becomes 360 dp in pixels, but only when that is narrower than the
        // screen; otherwise the style's width stays.
        val isTablet = TDevice.isTablet()!!
        if (isTablet) {
            //平板上dialog不能占满整个屏幕  所以需要对dialog的宽度进行适配
            val width = TDevice.dpToPixel(360f).toInt()
            if (width < TDevice.getScreenWidth()) {
                val attrs = window!!.attributes
                attrs.width = width
                window!!.attributes = attrs
            }
        }
        window!!.setGravity(Gravity.CENTER)
    }

    fun setMessage(message: Int) {
        messageTv!!.setText(message)
    }

    fun setMessage(message: String) {
        messageTv!!.setText(message)
    }

    fun setTimeMessage(message: String) {
        timeTV!!.setText(message)
    }

    /**
     * 隐藏提示文字
     */
    fun hideMessage() {
        messageTv!!.setVisibility(View.GONE)
    }

    private inner class DecelerateAccelerateInterpolator : Interpolator {

        /**
         * Time is cut into 12 steps, so the image jumps 30 degrees at a time. Input 0.49 gives
         * int(5.88) = 5, and 5/12 ≈ 0.417, or 150°.
         */
        override fun getInterpolation(input: Float): Float {
            // 按 12 级阶梯取值
            return (input * 12).toInt() / 12.0.toFloat()
        }

    }

    /**
     * Menu and home key events are consumed and logged. Every other key, back included, goes to
     * Dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_HOME) {
            TLog.e(TAG, "onKeyDown", "您按下了HOME按键或者是菜单按键")
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun show() {
        super.show()
        // The rotation is re-attached each time the dialog is shown, after super.show() has made
        // it visible.
        startLoad()
    }

    companion object {

        private var TAG = "WaitDialog"

        /**
         * 隐藏Dialog
         */
        fun hide(dialog: WaitDialog?): Boolean {
            // Dialog.hide() keeps the dialog for a later show(). The result is true only when no
            // dialog was given.
            return if (dialog != null) {
                dialog.hide()
                false
            } else {
                true
            }
        }


        /**
         * 隐藏Dialog
         */
        fun hide(context: Context) {
            // This does nothing unless the Context implements DialogControl, which then hides its
            // own wait dialog.
            if (context is DialogControl) {
                context.hideWaitDialog()
            }
        }

        /**
         * 显示Dialog
         */
        fun show(waitdialog: WaitDialog?): Boolean {
            return if (waitdialog != null) {
                waitdialog.show()
                false
            } else {
                true
            }
        }

        /**
         * 显示Dialog
         */
        fun show(context: Context) {
            if (context is DialogControl) {
                context.showWaitDialog()
            }
        }

        /**
         * 销毁Dialog
         */
        fun dismiss(dialog: WaitDialog?): Boolean {
            // Dismisses rather than hides, with the same convention: it returns true only for a
            // null dialog.
            return if (dialog != null) {
                dialog.dismiss()
                false
            } else {
                true
            }
        }
    }
}
