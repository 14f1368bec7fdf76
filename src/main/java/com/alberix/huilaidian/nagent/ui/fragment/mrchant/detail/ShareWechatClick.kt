/*
 * Sharing click handler that turns the dialog's wechaImageView into a bitmap through the fragment,
 * then asks for permissions.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View
import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment

internal class ShareWechatClick(
    private val dialog: CustomDialogFragment,
    private val fragment: MerchantInfoIncomeMsgFragment,
    private val text: String
) : (
    View
) -> Unit {
    override fun invoke(it: View) {
        fragment.setViewBitmap(dialog.wechaImageView)
        // DO_SHARE is recorded as the pending action before the permission request starts.
        fragment.DO_NEXT = fragment.DO_SHARE
        fragment.requestPermissions()
    }

}
