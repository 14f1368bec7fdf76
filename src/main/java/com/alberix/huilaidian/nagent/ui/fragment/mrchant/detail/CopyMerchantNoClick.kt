/*
 * Copies the wxMrchNo in the fragment's mrchInfo to the clipboard under an empty label, then shows
 * a toast. The number is read at click time, so it includes values stored by WxAuthStatusClick.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.content.ClipData
import android.view.View
import com.alberix.huilaidian.nagent.util.ToastUtils

internal class CopyMerchantNoClick(
    private val fragment: MerchantInfoIncomeMsgFragment,
    private val text: String
) : (View) -> Unit {
    override fun invoke(it: View) {
        val clipData =
            ClipData.newPlainText("", fragment.mrchInfo?.wxMrchNo)
        fragment.clipboardManager.setPrimaryClip(clipData)
        ToastUtils.toast("复制成功")
    }
}
