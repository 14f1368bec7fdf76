/*
 * Finishes setting up the CorporateFragment's views after it signals readiness: invoke blocks on
 * its latch, then on mainHandler it registers the activity's focusable views, links
 * inputMrchIdName to settBankNameView through inputSameValue, and loads the initial data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.widget.TextView
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

    /**
     * 控件初始化等待器
     */
    class CorporateViewWaiter(private val fragment: BaseFragment, private val activity: InputSmallMrchInfoActivity, private val settBankNameView: TextView) :()->Unit{

        override fun invoke() {
            fragment.countDownLatch.await()
            fragment.mainHandler.post {
                (fragment as CorporateFragment).apply {
                    addFocusableViews(activity.focusableViews)
                    inputSameValue(inputMrchIdName,settBankNameView)
                    initViewData()
                }
            }
        }

    }
