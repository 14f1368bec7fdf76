/*
 * On focus loss, copies mrchPhoneNo from outer.outer.outer into the store phone field.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View

// 同步手机号（若空）
internal class StoreInfoWaitViewCreatedRunnableLambda3(private val outer: StoreInfoWaitViewCreatedRunnable) : (View, Boolean) -> Unit {
    override fun invoke(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            with(outer.outer.outer) {
                // Copies only when the source is non-empty and the store field is blank, so an
                // already filled phone number is kept.
                if (mrchPhoneNo.isNullOrEmpty().not()) {
                    if (this.fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                        this.fragmentStore?.storePhoneNo = mrchPhoneNo
                    }
                }
            }
        }
    }
}
