/*
 * Waits on the fragment's latch, then on the main handler builds the other-photo fragment's photo
 * views from the activity's photo image list, each wired to the activity's choose dialog.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class UpdatePhotoViewsTask(private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val frag = fragment as OtherPhotoFragment
            // The callback ignores the view and passes only the photo's bean to the dialog.
            frag.initPhotoView(activity.inComeBean.photoImgList) { v: View, bean: PhotoImageBean ->
                activity.showChooseDialog(bean)
            }
        }
    }
}
