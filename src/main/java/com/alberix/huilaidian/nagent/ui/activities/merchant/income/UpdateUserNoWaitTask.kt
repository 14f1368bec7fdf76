/*
 * Waits for the fragment's latch, then posts updateDefaultViews on the UserNoFragment through its
 * mainHandler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment

class UpdateUserNoWaitTask(private val fragment: BaseFragment) : () -> Unit {
    override fun invoke() {
        // Never returns if run on the thread that must count the latch down.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as UserNoFragment).updateDefaultViews()
        }
    }
}
