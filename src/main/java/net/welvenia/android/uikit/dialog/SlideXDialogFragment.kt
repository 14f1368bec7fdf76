/*
 * Shows a full-height dialog that slides in from the start or end edge, with an optional title
 * row, a back row, a custom content area and up to two text buttons. The side comes from a
 * "gravity" argument read in onCreate, and both getTheme and the window attributes follow it. Each
 * setter stores its value in a field and then updates the view at once. onViewCreated replays
 * those fields, so the values are applied again whenever the view is rebuilt. The setters call
 * requireView, so they work only while the fragment has a view.
 */
package net.welvenia.android.uikit.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.onClick

open class SlideXDialogFragment : BasicDialogFragment() {
    override fun getTheme(): Int {
        // Only an exact Gravity.START picks the left style. Any other value, including
        // Gravity.LEFT, gives the right one.
        return if (mGravity == Gravity.START) R.style.UiKit_SlideXLeftDialog else R.style.UiKit_SlideXRightDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the dialog is built, so getTheme already sees the chosen side. With no
        // arguments or no "gravity" key, the side is Gravity.END.
        mGravity = arguments?.getInt("gravity", Gravity.END) ?: Gravity.END
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        val params = window?.attributes
        // The style resource id from getTheme also serves as the window animation style, so the
        // slide direction matches the side.
        params?.windowAnimations = theme
        return inflater.inflate(R.layout.uikit_slide_x_dialog_fragment, container, false)
    }

    private fun initLayout() {
        val window = dialog?.window
        val layoutParams = window?.attributes
        // This is done in onResume, once the dialog window exists, to pin the window to the chosen
        // edge at full height. The width is left as the theme sets it.
        layoutParams?.gravity = mGravity
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
    }

    override fun onResume() {
        super.onResume()
        initLayout()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(mTitle)
        setTitleShow(showTitle)
        showBackTitle(showBackTitle)

        // Each setCustomView clears the other field, so at most one of these two branches runs.
        mCustomViewId?.let { setCustomView(it) }
        mCustomView?.let { setCustomView(it) }

        mPositiveButtonText?.let {
            // A stored text with no listener still gets a visible button whose click does nothing.
            setPositiveButton(it, mPositiveButtonListener ?: { _, _ -> })
        }

        mNegativeButtonText?.let {
            setNegativeButton(it, mNegativeButtonListener ?: { _, _ -> })
        }

        requireView().findViewById<ImageView>(R.id.btnCancel)?.onClick {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.btnBack)?.onClick {
            dismiss()
        }
    }

    fun setCustomView(@LayoutRes resId: Int) {
        mCustomViewId = resId
        mCustomView = null
        // The inflated layout is added as the first child of customLayout. Existing children are
        // kept, so each call adds one more view.
        requireView().findViewById<FrameLayout>(R.id.customLayout)?.let { customLayout ->
            customLayout.addView(LayoutInflater.from(customLayout.context).inflate(resId, customLayout, false), 0)
        }
    }

    fun setCustomView(view: View) {
        mCustomViewId = null
        mCustomView = view
        // The custom view fills the container's width and wraps its own height.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        requireView().findViewById<FrameLayout>(R.id.customLayout)?.let { customLayout ->
            customLayout.addView(view, 0, params)
        }
    }

    private var mNegativeButtonText: CharSequence? = null
    private var mNegativeButtonListener: ((DialogFragment, Int) -> Unit)? = null

    fun setNegativeButton(text: CharSequence, listener: (DialogFragment, Int) -> Unit) {
        mNegativeButtonText = text
        mNegativeButtonListener = listener

        requireView().findViewById<TextView>(R.id.btnClose)?.text = text
        requireView().findViewById<TextView>(R.id.btnClose)?.onClick {
            // Reported with the same button code as the positive button
            listener(this, DialogInterface.BUTTON_POSITIVE)
        }

        updateButtons()
    }

    private var mPositiveButtonText: CharSequence? = null
    private var mPositiveButtonListener: ((DialogFragment, Int) -> Unit)? = null

    fun setPositiveButton(text: CharSequence, listener: (DialogFragment, Int) -> Unit) {
        mPositiveButtonText = text
        mPositiveButtonListener = listener

        requireView().findViewById<TextView>(R.id.btnConfirm)?.text = text
        requireView().findViewById<TextView>(R.id.btnConfirm)?.onClick {
            listener(this, DialogInterface.BUTTON_POSITIVE)
        }

        updateButtons()
    }

    private fun updateButtons() {
        // isNullOrEmpty makes an empty text act like null. For example, setPositiveButton("",
        // listener) stores the listener but leaves btnConfirm GONE.
        val hasPositiveButton = mPositiveButtonText.isNullOrEmpty().not()
        val hasNegativeButton = mNegativeButtonText.isNullOrEmpty().not()
        requireView().findViewById<TextView>(R.id.btnConfirm)?.visibility = if (hasPositiveButton) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.btnClose)?.visibility = if (hasNegativeButton) View.VISIBLE else View.GONE
        // The whole button row is hidden only when both buttons are hidden.
        requireView().findViewById<LinearLayout>(R.id.lineButtons)?.visibility = if (hasPositiveButton || hasNegativeButton) View.VISIBLE else View.GONE
    }

    /**
     * These fields hold the last value passed to each setter, so onViewCreated can apply them
     * again to a new view.
     */
    private var mTitle: CharSequence = ""
    private var showTitle: Boolean = true
    private var showBackTitle: Boolean = false
    protected var mGravity: Int = Gravity.END
    private var mCustomViewId: Int? = null
    private var mCustomView: View? = null

    fun setTitle(title: CharSequence) {
        mTitle = title
        // An empty title uses INVISIBLE rather than GONE, so both title views keep their space
        // while the row stays shown.
        if (title.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTitle)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvCenterTitle)?.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCenterTitle)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCenterTitle).text = title
            requireView().findViewById<TextView>(R.id.tvTitle)?.text = title
        }
    }

    fun setTitleShow(isShow: Boolean) {
        showTitle = isShow
        // Setting lineTitle to GONE hides the whole title row, whatever text setTitle has set.
        requireView().findViewById<LinearLayout>(R.id.lineTitle)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showBackTitle(isShow: Boolean) {
        showBackTitle = isShow
        // The back row starts hidden, since showBackTitle defaults to false.
        requireView().findViewById<LinearLayout>(R.id.lineBack)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
