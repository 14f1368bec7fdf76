/*
 * Shows a DialogFragment whose layout resource, optional theme and content are all set through
 * setters. Text, image URLs and click handlers are stored by view id, applied at once if the view
 * already exists, and applied again in onViewCreated, so they work whether set before or after
 * showing. Images load through Glide. A view with the im_wechat_confirm_code id, when the layout
 * has one, is exposed as wechaImageView and forwards long presses to the listener set for it.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R

/**
 * 按布局资源显示的对话框：显示前设置的文字、图片、点击事件在 View 创建后生效
 */
class CustomDialogFragment : DialogFragment() {

    private var resStyleTheme = 0
    private var resLayout = 0
    private var cancelTouchOut = true
    /**
     * Insertion-ordered maps keyed by view id; setting the same id again replaces the earlier
     * value.
     */
    private val viewTexts = linkedMapOf<Int, CharSequence>()
    private val viewImages = linkedMapOf<Int, String>()
    private val viewClicks = linkedMapOf<Int, (View) -> Unit>()
    private var wechatOnLongClickListener: (() -> Unit)? = null

    /** 二维码图片 */
    var wechaImageView: ImageView? = null
        private set

    fun setResStyleTheme(style: Int) {
        resStyleTheme = style
    }

    fun setResLayout(layout: Int) {
        resLayout = layout
    }

    fun setCancelTouchOut(cancel: Boolean) {
        cancelTouchOut = cancel
        // Applies at once only when the dialog already exists; otherwise onViewCreated applies the
        // stored value.
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    fun setViewText(id: Int, text: CharSequence) {
        viewTexts[id] = text
        view?.findViewById<TextView>(id)?.text = text
    }

    fun setViewImage(id: Int, url: String) {
        viewImages[id] = url
        view?.findViewById<ImageView>(id)?.let { Glide.with(it.context).load(url).into(it) }
    }

    fun addViewOnclick(id: Int, onClick: (View) -> Unit) {
        viewClicks[id] = onClick
        view?.findViewById<View>(id)?.setOnClickListener { onClick(it) }
    }

    /** 长按二维码 */
    fun setWechatOnLongClickListener(listener: () -> Unit) {
        wechatOnLongClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built; with no theme set, the
        // default style stays.
        if (resStyleTheme != 0) setStyle(STYLE_NO_TITLE, resStyleTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no layout set, no view is returned, so onViewCreated does not run and nothing
        // stored is applied.
        return if (resLayout != 0) inflater.inflate(resLayout, container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(cancelTouchOut)
        // Ids that are missing from the layout are skipped through the nullable findViewById.
        viewTexts.forEach { (id, text) -> view.findViewById<TextView>(id)?.text = text }
        viewImages.forEach { (id, url) -> view.findViewById<ImageView>(id)?.let { Glide.with(it.context).load(url).into(it) } }
        viewClicks.forEach { (id, onClick) -> view.findViewById<View>(id)?.setOnClickListener { onClick(it) } }
        wechaImageView = view.findViewById(R.id.im_wechat_confirm_code)
        wechaImageView?.setOnLongClickListener {
            wechatOnLongClickListener?.invoke()
            // The long press counts as handled only when a listener is set.
            wechatOnLongClickListener != null
        }
    }
}
