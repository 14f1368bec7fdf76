package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

/**
 * Blocks until the fragment's latch is released, so it must run off the main thread. The fragment
 * must be an OtherPhotoFragment.
 */
class PhotoViewOtherTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity) : () -> Unit {
    override fun invoke() {
        // Wait until the fragment's view exists, then fill the photos on the main thread
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).apply {
                // The photo list comes from the activity's inComeBean.
                initPhotoView(activity.inComeBean.photoImgList, { _, childViewData ->
                    activity.showChooseDialog(childViewData)
                })
            }
        }
    }
}
