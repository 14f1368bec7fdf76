/*
 * On focus loss, copies mrchIdCardNo from outer.outer.outer into the store ID card field.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View

// 同步证件号码（若空）
internal class StoreInfoWaitViewCreatedRunnableLambda2(private val outer: StoreInfoWaitViewCreatedRunnable) : (View, Boolean) -> Unit{
    override fun invoke(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            with(outer.outer.outer) {
                // Copies only when the source is non-empty and the store field is blank, so an
                // empty card number leaves everything unchanged.
                if (mrchIdCardNo.isNullOrEmpty().not()) {
                    if (this.fragmentStore?.storeIdCard.isNullOrEmpty()) {
                        this.fragmentStore?.storeIdCard = mrchIdCardNo
                    }
                }
            }
        }
    }
}
