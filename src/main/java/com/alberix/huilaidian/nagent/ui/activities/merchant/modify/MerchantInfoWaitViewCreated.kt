/*
 * Blocks the caller on the fragment's countDownLatch, then posts the merchant-info form setup to
 * its mainHandler. That setup fills the initial view data, registers focusable views from the
 * activity's inComeBean and adds a listener that syncs the merchant name into fragmentStore when
 * the name field loses focus.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

class MerchantInfoWaitViewCreated(private val fragment: BaseFragment,
                                  private val activity: ModifyMerchantBasicInfoActivity) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await() //等待fragment的视图初始化完成后，再初始化更新入网信息时的原始数据
        fragment.mainHandler.post {
            (fragment as MerchantInfoFragment).run {
                initViewData() //入驻信息-门店商户信息

                initFocusableViews(activity.inComeBean.focusableViews)

                //商户名称输入框失去输入焦点时，更新fragmentStore中的商户名称
                inputMrchName?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        // A name of 1 to 20 characters replaces storeName on every focus loss,
                        // even when storeName is already set. A null name or a 21-character name
                        // leaves storeName unchanged.
                        activity.mrchName?.takeIf {
                            it.isNotEmpty() && it.length <= 20
                        }?.let { name ->
                            activity.fragmentStore?.storeName = name
                        }
                    }
                }
            }
        }
    }

}
