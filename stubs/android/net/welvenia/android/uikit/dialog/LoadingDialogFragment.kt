// Stand-in for the UI kit net.welvenia.android.uikit (not served): a spinner with a message.
// isAllowIntercept makes it block touches on the screen behind; it is never cancelable.
package net.welvenia.android.uikit.dialog

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt

class LoadingDialogFragment : BasicDialogFragment() {
    var isAllowIntercept = false
    var message: CharSequence? = null
        set(value) {
            field = value
            showMessage()
        }
    private var messageView: TextView? = null

    override fun getTheme(): Int = R.style.UiKit_LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        messageView = TextView(ctx).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, 12.dpInt, 0, 0)
        }
        showMessage()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            minimumWidth = 120.dpInt
            setPadding(24.dpInt, 20.dpInt, 24.dpInt, 20.dpInt)
            setBackgroundResource(R.drawable.uikit_bg_loading)
            addView(ProgressBar(ctx))
            addView(messageView)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isAllowIntercept) dialog?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    private fun showMessage() {
        messageView?.apply { text = message; visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE }
    }

    override fun onDestroyView() {
        messageView = null
        super.onDestroyView()
    }
}
