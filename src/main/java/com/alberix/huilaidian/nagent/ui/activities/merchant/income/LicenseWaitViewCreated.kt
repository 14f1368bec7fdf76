/*
 * Waits for the license fragment's latch, then on the main handler sets up its view data and a
 * focus listener on the license-name input. When that input loses focus, the activity's license
 * name is copied into blank merchant and store names, and also into the settlement bank name for
 * public settlement.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

internal class LicenseWaitViewCreated(private val fragment: BaseFragment,
                                      private val activity: InputMrchInfoActivity): () -> Unit{
    override fun invoke() {
        // Blocks the calling thread until the fragment's latch reaches zero.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as LicenseFragment).run {
                initViewData()
                inputLicName?.setOnFocusChangeListener { v, hasFocus ->
                    // 执照名称失焦后，同步到其他视图
                    if (!hasFocus) {
                        activity.licName?.run {
                            // Only names of 1 to 20 characters are copied, so a 21-character name
                            // changes nothing.
                            if (this.isNotEmpty() && length <= 20) {
                                if (activity.fragmentMerchantInfo?.mrchName.isNullOrEmpty())
                                    activity.fragmentMerchantInfo?.mrchName = this
                                if (activity.fragmentStore?.storeName.isNullOrEmpty())
                                    activity.fragmentStore?.storeName = this
                                if (inComeBean!!.merchReqBean != null && inComeBean!!.merchReqBean!!.isSettToPublic) {
                                    activity.fragmentSettle?.setSettAccBankName(this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
