/*
 * Waits on the license fragment's latch, then uses its main handler to bind photos to it. Unlike
 * the other photo tasks, the list comes from the fragment's own inComeBean, not the activity's.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

class LicensePhotoInitTask (private val fragment: BaseFragment, private val activity: ModifyMerchantBasicInfoActivity) : Function0<Unit> {

    override fun invoke() {
        fragment.countDownLatch.await()

        fragment.mainHandler.post {
            with(fragment as LicenseFragment) {
                initPhotoView(inComeBean.photoImgList){ v, bean ->
                    activity.showChooseDialog(bean)
                }
            }
        }
    }

}
