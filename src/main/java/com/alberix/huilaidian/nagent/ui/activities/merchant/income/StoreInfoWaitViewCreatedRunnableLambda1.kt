/*
 * On focus loss, copies mrchIdName from outer.outer.outer into the store ID name, but only if that
 * field is blank.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View

// 同步证件姓名（若空）
internal class StoreInfoWaitViewCreatedRunnableLambda1(private val outer: StoreInfoWaitViewCreatedRunnable) : (View, Boolean) -> Unit{
    override fun invoke(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            with(outer.outer.outer) {
                val licenseNo = mrchIdName
                if (this.fragmentStore?.storeIdName.isNullOrEmpty()) {
                    this.fragmentStore?.storeIdName = licenseNo
                }
                // When isSettToCry holds, this also sets the settlement bank name to licenseNo,
                // with no empty check and even if the bank name is already set.
                if (inComeBean!!.merchReqBean != null && inComeBean!!.merchReqBean!!.isSettToCry) {
                    this.fragmentSettle?.let {
                        it.setSettAccBankName(licenseNo)
                    }
                }
            }
        }
    }
}
