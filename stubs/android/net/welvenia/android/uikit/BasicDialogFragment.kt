// Stand-in for the UI kit net.welvenia.android.uikit (not served): base of the kit's dialogs,
// a DialogFragment with the kit's dialog theme and a dismiss callback.
package net.welvenia.android.uikit

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

open class BasicDialogFragment : DialogFragment() {
    private var onDismissListener: ((DialogInterface) -> Unit)? = null

    override fun getTheme(): Int = R.style.UiKit_Dialog

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke(dialog)
    }
}
