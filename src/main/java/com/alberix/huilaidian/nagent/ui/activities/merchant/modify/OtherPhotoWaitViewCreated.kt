/*
 * Blocks the calling thread on the fragment's countDownLatch, then posts initUpdateData to the
 * fragment's mainHandler. The fragment must be an OtherPhotoFragment or the cast throws
 * ClassCastException.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

/**
 * 等待其它照片对应的Fragment视图初始化完成
 */

class OtherPhotoWaitViewCreated(private val fragment: BaseFragment) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await() //等待fragment的视图初始化完成后，再初始化更新入网信息时的原始数据

        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).run {
                initUpdateData()
            }
        }
    }
}
