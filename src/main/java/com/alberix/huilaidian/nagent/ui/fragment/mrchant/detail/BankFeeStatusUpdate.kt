/*
 * Sets up the pay-by-bank form item on the merchant fragment's view each time it is invoked,
 * choosing between an actionable state and a passive one. It reads the fragment's merchant bean
 * and an app config flag, and it needs the fragment's view and context to exist.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

internal class BankFeeStatusUpdate(private val fragment: MerchantInfoIncomeMsgFragment) :
    () -> Unit {
    override fun invoke() {
        // A null mrchBean is not equal to 4, so it falls to the else branch. The config flag
        // counts as false when it is unset.
        if (fragment.mrchBean?.mrchStatus == 4 && AppConfig.getBooleanValue(
                Constants.KEY_IS_SUPPORT_BANK_CARD_FEE,
                false
            )
        ) {
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).text =
                "去开通"
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)
                .setTextColor(fragment.requireContext().getColor(R.color.txt_btn_color))
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).onClick {
                val activity = fragment.requireActivity()
                // The click opens the add-bank-card screen only when the host activity is
                // MerchantDetailActivity. Under any other host, the click does nothing.
                if (activity is MerchantDetailActivity) activity.gotoAddBankCardActivity()
            }
        } else {
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).text =
                "未开通"
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)
                .setTextColor(fragment.requireContext().getColor(R.color.txt_color_hint))
        }
    }
}
