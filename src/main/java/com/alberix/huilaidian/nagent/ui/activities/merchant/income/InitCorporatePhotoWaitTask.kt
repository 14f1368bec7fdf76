/*
 * Blocks until the fragment's latch opens, then posts to its mainHandler to fill the corporate
 * fragment's photo views and load its view data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

class InitCorporatePhotoWaitTask(
        private val fragment: BaseFragment,
        private val activity: InputSmallMrchInfoActivity) : () -> Unit {
    override fun invoke() {
        // Blocks the calling thread until the latch count reaches zero.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as CorporateFragment).let {
                // The click callback ignores its first argument and passes the bean to the
                // activity's chooser.
                it.initPhotoView(activity.photoImgList) { _, bean ->
                    activity.showChooseDialog(bean)
                }
                it.initViewData()
            }
        }
    }
}
