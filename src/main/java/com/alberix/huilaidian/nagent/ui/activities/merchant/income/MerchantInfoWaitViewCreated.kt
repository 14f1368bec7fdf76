/*
 * Waits for the merchant-info fragment's latch, then on the main handler sets up its views and the
 * activity's focusable views. It also makes the merchant-name input copy the activity's merchant
 * name into the store name when focus is lost.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

internal class MerchantInfoWaitViewCreated(private val fragment: BaseFragment,
                                         private val activity: InputMrchInfoActivity): () -> Unit{
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {

            (fragment as MerchantInfoFragment).run {

                initViewData()

                // Throws if inComeBean is null.
                initFocusableViews(activity.inComeBean!!.focusableViews)

                inputMrchName?.setOnFocusChangeListener { v, hasFocus ->
                    // 商户名称失焦后，同步到门店名称
                    if (!hasFocus) {
                        activity.mrchName?.run {
                            // Only names of 1 to 20 characters are copied.
                            if (this.isNotEmpty() && length <= 20) {
                                activity.fragmentStore?.let {
                                    // This overwrites a store name even when one is already
                                    // filled.
                                    it.storeName = this
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
