/*
 * Waits on the fragment's latch, then on the main handler runs the settle fragment's update-data
 * setup and routes its card-bin requests to the activity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment

class InitSettleViewsTask(private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val frag = fragment as SettleFragment
            frag.initUpdateData()
            // The callback is set after initUpdateData returns, so only later requests reach the
            // activity's check.
            frag.gotoCheckCardBin = { binCard: String ->
                activity.checkCardBin(binCard)
            }
        }
    }
}
