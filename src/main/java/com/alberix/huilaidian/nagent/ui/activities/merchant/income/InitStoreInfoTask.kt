/*
 * Waits on the fragment's latch, then on the main handler casts it to the store info fragment and
 * runs its update-data setup.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment

class InitStoreInfoTask(private val fragment: BaseFragment) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val frag = fragment as StoreInfoFragment
            frag.initUpdateData()
        }
    }
}
