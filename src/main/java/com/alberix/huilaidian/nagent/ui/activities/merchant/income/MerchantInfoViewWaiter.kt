/*
 * Delays MerchantInfoFragment setup until the fragment is ready: invoke blocks on its latch, then
 * on mainHandler passes the activity's focusableViews to initFocusableViews and loads the initial
 * data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

    class MerchantInfoViewWaiter(private val fragment: BaseFragment, private val activity: InputSmallMrchInfoActivity) : () -> Unit {

        override fun invoke() {
            fragment.countDownLatch.await()
            fragment.mainHandler.post {
                (fragment as MerchantInfoFragment).apply {
                    initFocusableViews(activity.focusableViews)
                    initViewData()
                }
            }

        }

    }
