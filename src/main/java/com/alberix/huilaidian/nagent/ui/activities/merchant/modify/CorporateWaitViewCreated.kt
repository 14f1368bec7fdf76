/*
 * Used as a no-argument function: it blocks the calling thread on the fragment's countDownLatch,
 * then posts the legal-person form setup to the fragment's mainHandler. That setup registers
 * focusable views from the activity's inComeBean, fills the initial view data and adds three focus
 * listeners. When the name, ID card or phone field loses focus, its listener copies the activity's
 * value into the matching fragmentStore field, but only while that store field is still null or
 * empty.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

/**
 * 等待法人信息对应的Fragment视图初始化完成
 */

class CorporateWaitViewCreated(private val fragment: BaseFragment,
                               private val activity: ModifyMerchantBasicInfoActivity) : () -> Unit {
    override fun invoke() {
        // await() holds the caller until the latch reaches zero, so calling invoke on the thread
        // that must count it down would never return.
        fragment.countDownLatch.await() //等待fragment的视图初始化完成后，再初始化更新入网信息时的原始数据

        // The cast inside throws ClassCastException if the fragment passed in is not a
        // CorporateFragment.
        fragment.mainHandler.post {
            (fragment as CorporateFragment).run {
                addFocusableViews(activity.inComeBean.focusableViews)
                initViewData() //入驻信息-法人信息

                //法人信息输入框失去焦点时，若fragmentStore中对应信息为空，则同步一份法人信息
                inputMrchIdName?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdName = activity.mrchIdName
                        activity.fragmentStore?.run {
                            if (storeIdName.isNullOrEmpty()) { //还没有存门店负责人
                                this.storeIdName = mrchIdName //尝试存一份
                            }
                        }
                    }
                }

                inputMrchIdCard?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdCard = activity.mrchIdCardNo
                        // A true value means no sync. An empty ID card never syncs, and a
                        // non-empty one syncs only into an empty storeIdCard: mrchIdCardNo "A"
                        // with storeIdCard "" gives false, so the store gets "A". A null
                        // fragmentStore also gives false, but the safe-call write below then does
                        // nothing.
                        val isStored = when (mrchIdCard.isNullOrEmpty()) {
                            true -> true
                            false -> {
                                activity.fragmentStore?.run {
                                    when (storeIdCard.isNullOrEmpty()) {
                                        true -> false
                                        false -> true
                                    }
                                } ?: false
                            }
                        }

                        if (!isStored) {
                            activity.fragmentStore?.storeIdCard = mrchIdCard
                        }
                    }
                }

                inputMrchPhone?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        val mrchPhone = activity.mrchPhoneNo
                        // Same rule as the ID card: mrchPhoneNo "B" with storePhoneNo "C" gives
                        // true, so "C" is kept.
                        val isStored = when (mrchPhone.isNullOrEmpty()) {
                            true -> true //法人的手机号为空，不同步
                            false -> {  //已经编辑法人的手机号
                                activity.fragmentStore?.run {
                                    when (storePhoneNo.isNullOrEmpty()) {
                                        true -> false //主体信息的手机号还为空
                                        false -> true //主体信息的手机号已执行保存
                                    }
                                } ?: false
                            }
                        }

                        if (!isStored) {
                            activity.fragmentStore?.storePhoneNo = mrchPhone
                        }
                    }
                }
            }
        }
    }
}
