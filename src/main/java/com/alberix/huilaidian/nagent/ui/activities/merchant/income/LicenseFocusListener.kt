/*
 * When a license field loses focus, copies the activity's license name into blank merchant and
 * store names and, for settlement to a public account, into the settlement account name.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

internal class LicenseFocusListener(private val fragment: LicenseFragment, private val activity: InputMrchInfoActivity) : (View, Boolean) -> Unit {

    override fun invoke(view: View, hasFocus: Boolean) {
        if (!hasFocus) { //失去焦点时用执照名称填充空的名称
            val name = activity.licName
            // Null, empty or longer-than-20-character names copy nothing; a 21-character name
            // leaves every field as it was.
            if (!name.isNullOrEmpty() && name.length <= 20) {
                if (activity.fragmentMerchantInfo?.mrchName.isNullOrEmpty()) {
                    activity.fragmentMerchantInfo?.mrchName = name
                }

                if (activity.fragmentStore?.storeName.isNullOrEmpty()) {
                    activity.fragmentStore?.storeName = name
                }

                // Unlike the two names above, the account name is overwritten even if already
                // filled; a null request bean skips it.
                fragment.inComeBean.merchReqBean?.apply {
                    if (isSettToPublic) {
                        activity.fragmentSettle?.settAccBankName = name
                    }
                }
            }
        }
    }
}
