/*
 * Backs the store-information step of the merchant form with four input fields: store name,
 * manager name, manager ID card and phone number. initData adds these fields to the focusableViews
 * list of the InComeBean it holds and sets their input limits. getInputValue copies the trimmed
 * text into that bean's merchReqBean, and initUpdateData copies saved values back into the fields
 * in update mode. Each method reads the layout's views, so calls belong after the layout exists.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.text.InputType
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import kotlinx.android.synthetic.main.fragment_mrch_store_info.*

// 门店信息
class StoreInfoFragment(var inComeBean : InComeBean = InComeBean()) : BaseFragment() {
    override fun initLayout(): Int {
        return R.layout.fragment_mrch_store_info
    }

    override fun initData() {
        // The bean comes from the constructor and defaults to a new InComeBean, so these views are
        // shared with other code only when a caller passes its own bean.
        inComeBean.focusableViews.add(itemStoreName)
        inComeBean.focusableViews.add(itemStoreManageName)
        inComeBean.focusableViews.add(itemStoreManageIdCard)
        inComeBean.focusableViews.add(itemStorePhoneNo)
        itemStoreName.addMaxTextLength(20) {
            ToastUtils.toast("门店名称最长20位")
        }
        itemStoreName.setInhibitInputSpaChat()
        itemStoreManageName.setInhibitInputSpaChat()
        // The ID card accepts only digits and x/X, up to 18 characters.
        itemStoreManageIdCard.setDigits("0123456789xX")
        itemStoreManageIdCard.maxLength = 18
        itemStorePhoneNo.inputType = InputType.TYPE_CLASS_NUMBER
        itemStorePhoneNo.maxLength = 11
    }

    fun getInputValue() {
        // Nothing is written when merchReqBean is null; null text becomes "" before trimming, so "
        // Shop A " is stored as "Shop A".
        inComeBean.merchReqBean?.run {
            storeName = (itemStoreName.text ?: "").toString().trim()
            storeIdName = (itemStoreManageName.text ?: "").toString().trim()
            storePhoneNo = (itemStorePhoneNo.text ?: "").toString().trim()
            storeIdCardNo = (itemStoreManageIdCard.text ?: "").toString().trim()
        }
    }

    // 初始化商户设置默认值
    fun initUpdateData() {
        val merchReqBean = inComeBean.merchReqBean
        merchReqBean?.run {
            // Saved values are put back only when isUpdate is set; otherwise the fields keep what
            // was typed.
            if (isUpdate) {
                itemStoreName.text = storeName
                itemStorePhoneNo.text = storePhoneNo
                itemStoreManageName.text = storeIdName
                itemStoreManageIdCard.text = storeIdCardNo
            }
        }
    }

    // Only this getter turns null text into "", so callers get a non-null value; the others can
    // return null.
    fun getStoreName(): CharSequence = itemStoreName.text ?: ""

    fun setStoreName(storeName: CharSequence) {
        itemStoreName.text = storeName
    }

    fun getStorePhoneNo(): CharSequence? = itemStorePhoneNo.text

    fun setStorePhoneNo(phoneNo: CharSequence?) {
        itemStorePhoneNo.text = phoneNo
    }

    fun getStoreIdName(): CharSequence? = itemStoreManageName.text

    fun setStoreIdName(idName: CharSequence?) {
        itemStoreManageName.text = idName
    }

    fun getStoreIdCard(): CharSequence? = itemStoreManageIdCard.text

    fun setStoreIdCard(idCard: CharSequence?) {
        itemStoreManageIdCard.text = idCard
    }
}
