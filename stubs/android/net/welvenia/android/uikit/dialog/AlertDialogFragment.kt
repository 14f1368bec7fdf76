// Stand-in for the UI kit net.welvenia.android.uikit (not served): a centred alert with title,
// message or custom content and up to two buttons. Settings made before the view exists are kept
// and applied when it is created.
package net.welvenia.android.uikit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.onClick

open class AlertDialogFragment : BasicDialogFragment() {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    @LayoutRes private var customViewId = 0
    private var negativeText: CharSequence? = null
    private var negativeListener: (DialogFragment, Int) -> Unit = { d, _ -> d.dismiss() }
    private var positiveText: CharSequence? = null
    private var positiveListener: (DialogFragment, Int) -> Unit = { d, _ -> d.dismiss() }
    private var positiveEnabled = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.uikit_alert_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.uikit_alert_negative).onClick { negativeListener(this, android.content.DialogInterface.BUTTON_NEGATIVE) }
        view.findViewById<TextView>(R.id.uikit_alert_positive).onClick { positiveListener(this, android.content.DialogInterface.BUTTON_POSITIVE) }
        if (customViewId != 0) inflateCustom()
        update()
    }

    fun setTitle(title: CharSequence?) { this.title = title; update() }
    fun setMessage(message: CharSequence?) { this.message = message; update() }

    fun setCustomView(@LayoutRes layoutId: Int) {
        customViewId = layoutId
        if (view != null) inflateCustom()
    }

    fun setNegativeButton(text: CharSequence, listener: (DialogFragment, Int) -> Unit) {
        negativeText = text; negativeListener = listener; update()
    }

    fun setPositiveButton(text: CharSequence, listener: (DialogFragment, Int) -> Unit) {
        positiveText = text; positiveListener = listener; update()
    }

    fun setPositiveButtonText(text: CharSequence) { positiveText = text; update() }
    fun setPositiveButtonEnabled(enabled: Boolean) { positiveEnabled = enabled; update() }

    private fun inflateCustom() {
        val box = requireView().findViewById<FrameLayout>(R.id.uikit_alert_custom)
        box.removeAllViews()
        LayoutInflater.from(box.context).inflate(customViewId, box, true)
        update()
    }

    private fun update() {
        val v = view ?: return
        v.findViewById<TextView>(R.id.uikit_alert_title).show(title)
        v.findViewById<TextView>(R.id.uikit_alert_message).show(message)
        v.findViewById<TextView>(R.id.uikit_alert_negative).show(negativeText)
        v.findViewById<TextView>(R.id.uikit_alert_positive).apply { show(positiveText); isEnabled = positiveEnabled }
        v.findViewById<View>(R.id.uikit_alert_custom).visibility = if (customViewId != 0) View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.uikit_alert_button_divider).visibility =
            if (!negativeText.isNullOrEmpty() && !positiveText.isNullOrEmpty()) View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.uikit_alert_buttons).visibility =
            if (negativeText.isNullOrEmpty() && positiveText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun TextView.show(value: CharSequence?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
