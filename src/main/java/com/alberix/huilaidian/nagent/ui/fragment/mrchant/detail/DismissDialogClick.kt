/*
 * Click handler that closes the given CustomDialogFragment, whatever view was clicked.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View
import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment

internal class DismissDialogClick(
    private val dialog: CustomDialogFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }

}
