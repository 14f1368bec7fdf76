/*
 * A cancel/confirm dialog with a text field and a tip line. On confirm, the text must be non-empty
 * and parse to a number from 1 to the value given by setMax. Otherwise the tip turns red and the
 * dialog stays open. Only accepted text is passed to onNextListener, after the dialog is
 * dismissed.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.StringUtils
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class InputDialog : AlertDialogFragment() {

    /**
     * This is the upper bound for accepted input. It stays 0 until setMax is called, and 1..0 is
     * an empty range, so before that every entry is rejected.
     */
    private var maxValue = 0

    private var title: String? = null

    var onNextListener: (value: String) -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_input)
        setNegativeButton("取消") { _, _ ->
            dismiss()
        }
        setPositiveButton("确认") { _, _ ->
            val input = requireView().findViewById<EditText>(R.id.et_input)
            val str = input.text.toString()
            if (StringUtils.isEmpty(str)) {
                requireView().findViewById<TextView>(R.id.tv_tip)?.apply {
                    setTextColor(requireContext().resources.getColor(R.color.red))
                }
                // Returning from the click lambda skips dismiss, so the user can correct the
                // entry.
                return@setPositiveButton
            }
            // Accept only values between 1 and the configured maximum
            if (str.toInt() !in 1..maxValue) {
                requireView().findViewById<TextView>(R.id.tv_tip)?.apply {
                    setTextColor(requireContext().resources.getColor(R.color.red))
                }
                return@setPositiveButton
            }
            dismiss()
            onNextListener.invoke(str)
        }
    }

    fun setMax(max : Int) {
        this.maxValue = max
    }

    /**
     * The tip view is looked up through requireView, so this works only once the dialog's view has
     * been created.
     */
    fun setTips(tips : CharSequence?) {
        requireView().findViewById<TextView>(R.id.tv_tip).apply {
            text = tips
        }
    }

}
