/*
 * Waits for the fragment's latch, then refreshes the merchant-info fragment's area picker through
 * the fragment's mainHandler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

class UpdateMerchantInfoWaitTask(private val fragment: BaseFragment) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        // UI work goes through the handler, not the waiting thread.
        fragment.mainHandler.post {
            (fragment as MerchantInfoFragment).updateAreaPickerView()
        }
    }
}
