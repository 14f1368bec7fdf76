// Stand-in for the UI kit net.welvenia.android.uikit (not served): a full-width sheet docked to
// the bottom of the screen; subclasses put their content in it with setContentView.
package net.welvenia.android.uikit.actionsheet

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.R

open class ActionSheetDialogFragment : BasicDialogFragment() {

    override fun getTheme(): Int = R.style.UiKit_ActionSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context).apply {
            id = R.id.uikit_sheet_content
            setBackgroundResource(R.drawable.uikit_bg_sheet)
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { w ->
            w.setGravity(Gravity.BOTTOM)
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** Replaces the sheet's content; needs the view, so call it from onViewCreated on. */
    fun setContentView(@LayoutRes layoutId: Int) {
        val content = requireView().findViewById<FrameLayout>(R.id.uikit_sheet_content)
        content.removeAllViews()
        LayoutInflater.from(content.context).inflate(layoutId, content, true)
    }

    fun setContentView(view: View) {
        val content = requireView().findViewById<FrameLayout>(R.id.uikit_sheet_content)
        content.removeAllViews()
        content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
