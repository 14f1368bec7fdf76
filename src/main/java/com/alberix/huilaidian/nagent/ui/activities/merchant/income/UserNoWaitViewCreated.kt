/*
 * Waits for the user-number fragment's latch, then on the main handler passes the activity's
 * focusable views to it.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment

internal class UserNoWaitViewCreated(private val fragment: BaseFragment,
                                     private val activity: InputMrchInfoActivity): () -> Unit{
    override fun invoke() {
        fragment.countDownLatch.await()
        // Throws if inComeBean is null or the fragment is not a UserNoFragment.
        fragment.mainHandler.post {
            (fragment as UserNoFragment).initFocusableViews(activity.inComeBean!!.focusableViews)
        }
    }
}
