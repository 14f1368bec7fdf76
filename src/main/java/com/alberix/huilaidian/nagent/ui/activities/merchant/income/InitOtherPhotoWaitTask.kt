/*
 * Waits for the fragment's latch, then fills the other-photo fragment's photo views from the
 * activity's list and runs initUpdateData.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class InitOtherPhotoWaitTask(
        private val fragment: BaseFragment,
        private val activity: InputSmallMrchInfoActivity) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        // The cast inside runs on the handler's thread and throws ClassCastException if the
        // fragment is not an OtherPhotoFragment.
        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).let {
                it.initPhotoView(activity.photoImgList) { _, bean ->
                    activity.showChooseDialog(bean)
                }
                it.initUpdateData()
            }
        }
    }
}
