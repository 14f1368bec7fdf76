/*
 * Passes a card-BIN check result to the bank fragment once it is ready: invoke blocks on the
 * fragment's countDownLatch, then posts updateCardBinInfo to mainHandler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

class CardBinInfoUpdater(private val fragment: BaseFragment, private val param: CheckCardBinRespParam) : () -> Unit{
    override fun invoke() {
        fragment.countDownLatch.await()
        // The fragment must be a SelectBankFragment, or the cast throws inside the posted block
        // rather than in invoke.
        fragment.mainHandler.post {
            (fragment as SelectBankFragment).updateCardBinInfo(param)
        }
    }
}
