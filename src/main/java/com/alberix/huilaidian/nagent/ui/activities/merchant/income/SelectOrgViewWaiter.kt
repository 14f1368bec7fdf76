/*
 * After the SelectOrgFragment's latch is released, invoke posts a listener registration to
 * mainHandler. The listener's callback runs the activity's updateAllViews.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment

class SelectOrgViewWaiter(private val fragment: BaseFragment, private val activity: InputSmallMrchInfoActivity) : () -> Unit  {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as SelectOrgFragment).addSelectOrgListener { activity.updateAllViews() }
        }
    }

}
