/*
 * Waits on the fragment's latch, then on the main handler enables sub-branch selection and
 * refreshes the bank fragment's default data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

class UpdateSelectBankTask(private val fragment: BaseFragment) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val frag = fragment as SelectBankFragment
            // Set before the refresh, so updateDefaultData runs with selection allowed.
            frag.canSelectSubBranch = true
            frag.updateDefaultData()
        }
    }
}
