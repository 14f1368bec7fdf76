/*
 * Runs the SelectBankFragment's initUpdateData on mainHandler after blocking on the fragment's
 * latch. The data load therefore waits until the fragment releases the latch.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

/**
 * 自我修改控件等待器
 */
class SelectBankViewWaiter(private val fragment: BaseFragment) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as SelectBankFragment).initUpdateData()
        }
    }

}
