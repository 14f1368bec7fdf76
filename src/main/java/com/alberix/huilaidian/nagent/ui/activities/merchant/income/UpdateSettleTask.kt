/*
 * Waits on the fragment's latch, then on the main handler asks the activity to check the card bin
 * of the settle fragment's stored card number.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment

class UpdateSettleTask(private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val frag = fragment as SettleFragment
            val bankCardNo = frag.settBankNo ?: ""
            // A null number becomes empty and skips the check; public settlement skips it too,
            // while a null request bean counts as not public.
            if (bankCardNo.isNotEmpty() && frag.inComeBean.merchReqBean?.isSettToPublic != true) {
                activity.checkCardBin(bankCardNo)
            }
        }
    }
}
