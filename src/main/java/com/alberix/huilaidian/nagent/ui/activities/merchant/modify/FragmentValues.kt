/*
 * Gives the merchant modify screen property syntax over the income fragments' getter and setter
 * methods. Each property only forwards to the matching method and keeps no state of its own.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment
import net.welvenia.android.uikit.form.UIKitFormItemInput

// 修改页面读写各信息Fragment输入值的属性写法
internal var MerchantInfoFragment.mrchName: CharSequence?
    get() = getMrchName()
    set(value) = setMrchName(value)
/**
 * Read-only access to the name input widget itself rather than to its text.
 */
internal val MerchantInfoFragment.inputMrchName: UIKitFormItemInput?
    get() = getInputMrchName()
/**
 * The setter turns null into an empty string before calling setStoreName; the other setters pass
 * null straight through.
 */
internal var StoreInfoFragment.storeName: CharSequence?
    get() = getStoreName()
    set(value) = setStoreName(value ?: "")
internal var StoreInfoFragment.storeIdName: CharSequence?
    get() = getStoreIdName()
    set(value) = setStoreIdName(value)
internal var StoreInfoFragment.storeIdCard: CharSequence?
    get() = getStoreIdCard()
    set(value) = setStoreIdCard(value)
internal var StoreInfoFragment.storePhoneNo: CharSequence?
    get() = getStorePhoneNo()
    set(value) = setStorePhoneNo(value)
/**
 * The license and corporate properties have no setter, so through these names the modify screen
 * can only read them.
 */
internal val LicenseFragment.licName: CharSequence?
    get() = getLicName()
internal val CorporateFragment.mrchIdCardNo: CharSequence?
    get() = getMrchIdCardNo()
internal val CorporateFragment.mrchIdPhoneNo: CharSequence?
    get() = getMrchIdPhoneNo()
internal val CorporateFragment.mrchIdName: CharSequence?
    get() = getMrchIdName()
