/*
 * Waits for the fragment's latch, then on the main handler registers a listener that calls
 * activity.updateAllViews() whenever an org is selected.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment

internal class SelectOrgWaitViewCreated(private val fragment: BaseFragment,
                                        private val activity: InputMrchInfoActivity): () -> Unit{
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post { (fragment as SelectOrgFragment).addSelectOrgListener { activity.updateAllViews() } }
    }
}
