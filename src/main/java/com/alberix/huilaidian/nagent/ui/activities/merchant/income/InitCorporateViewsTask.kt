/*
 * Blocks the calling thread until the fragment's latch is released, then on the fragment's main
 * handler adds the activity's focusable views to the corporate fragment, fills its view data and
 * sets focus listeners on its name, ID card and phone inputs.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

class InitCorporateViewsTask(private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val frag = fragment as CorporateFragment
            frag.addFocusableViews(activity.inComeBean.focusableViews)
            frag.initViewData()
            // Each listener is built with this task itself, not with the fragment; null inputs
            // simply get no listener.
            frag.inputMrchIdName?.setOnFocusChangeListener(MrchIdNameFocusListener(this@InitCorporateViewsTask))
            frag.inputMrchIdCard?.setOnFocusChangeListener(MrchIdCardFocusListener(this@InitCorporateViewsTask))
            frag.inputMrchPhone?.setOnFocusChangeListener(MrchPhoneFocusListener(this@InitCorporateViewsTask))
        }
    }
}
