/*
 * Captures the dialog's wechaImageView through setViewBitmap, marks DO_ADD as the fragment's
 * pending action and opens its selection dialog. It returns true in every case.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment

internal class ShowDialogWechatSave(
    private val dialog: CustomDialogFragment,
    private val fragment: MerchantInfoIncomeMsgFragment,
    private val text: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        fragment.setViewBitmap(dialog.wechaImageView)
        fragment.DO_NEXT = fragment.DO_ADD
        fragment.showselecterdialog()
        return true
    }

}
