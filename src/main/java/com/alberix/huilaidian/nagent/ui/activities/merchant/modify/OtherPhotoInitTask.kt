/*
 * Waits on the other-photo fragment's latch, then uses its main handler to bind the activity's
 * photo list to it, so tapping a photo opens the activity's choose dialog for that entry.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class OtherPhotoInitTask (private val fragment: BaseFragment, private val activity: ModifyMerchantBasicInfoActivity) : Function0<Unit> {

    override fun invoke() {
        fragment.countDownLatch.await()

        fragment.mainHandler.post {
            with(fragment as OtherPhotoFragment) {
                initPhotoView(activity.inComeBean.photoImgList){ v, bean ->
                    activity.showChooseDialog(bean)
                }
            }
        }
    }

}
