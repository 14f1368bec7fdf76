package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

/**
 * Blocks the calling thread until the fragment's latch is released, so it must run off the main
 * thread. The fragment must be a SelectBankFragment or the cast throws.
 */
class CheckCardBinTask(val fragment: BaseFragment,  val param: CheckCardBinRespParam) : () -> Unit {
    override fun invoke() {
        // Wait until the fragment's view exists, then update it on the main thread
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            fragment.apply {
                (this as SelectBankFragment).updateCardBinInfo(param)
            }
        }
    }

}
