/*
 * Waits for the fragment's latch, then only rebinds the other-photo fragment's photo views; unlike
 * InitOtherPhotoWaitTask it does not call initUpdateData.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class UpdateOtherPhotoWaitTask(
        private val fragment: BaseFragment,
        private val activity: InputSmallMrchInfoActivity) : () -> Unit {
    override fun invoke() {
        // Returns once the latch count hits zero; an interrupt throws InterruptedException
        // instead.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).let {
                it.initPhotoView(activity.photoImgList) { _, bean ->
                    activity.showChooseDialog(bean)
                }
            }
        }
    }
}
