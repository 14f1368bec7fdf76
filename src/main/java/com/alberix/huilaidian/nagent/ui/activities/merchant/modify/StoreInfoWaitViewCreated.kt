/*
 * Blocks the caller on the fragment's countDownLatch, then posts StoreInfoFragment.initUpdateData
 * to its mainHandler. Any other fragment type makes the cast throw ClassCastException.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment

class StoreInfoWaitViewCreated(private val fragment: BaseFragment) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await() //等待fragment的视图初始化完成后，再初始化更新入网信息时的原始数据
        fragment.mainHandler.post {
            (fragment as StoreInfoFragment).initUpdateData()
        }
    }
}
