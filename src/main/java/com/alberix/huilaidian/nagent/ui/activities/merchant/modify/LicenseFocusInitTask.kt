/*
 * Waits on the license fragment's latch, then uses the fragment's main handler to load its view
 * data and add a focus listener to the license name input. When that input loses focus, the
 * activity's license name is copied into the merchant fragment's name and the store fragment's
 * name.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

internal class LicenseFocusInitTask (private val fragment: BaseFragment, private val activity: ModifyMerchantBasicInfoActivity) :
    Function0<Unit> {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            with(fragment as LicenseFragment) {
                initViewData()
                // 执照名称失去焦点时，用它补全为空的商户名称和门店名称
                inputLicName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val licName = activity.licName
                        // A license name that is empty or longer than 20 characters is not copied;
                        // for example, a 21-character name leaves both fields untouched.
                        if (licName.isNullOrEmpty() || licName.length > 20) {
                            return@setOnFocusChangeListener
                        }

                        activity.run {
                            // A null fragment is skipped, and a name that is already filled in is
                            // kept.
                            fragmentMerchantInfo?.run {
                                with(mrchName) {
                                    if (isNullOrEmpty()) {
                                        mrchName = licName
                                    }
                                }
                            }
                            fragmentStore?.run {
                                with(storeName) {
                                    if (isNullOrEmpty()) {
                                        storeName = licName
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
