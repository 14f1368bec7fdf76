/*
 * Bundles a modify request parameter object with three feature flags read from AppConfig when the
 * bean is constructed, so later changes to those settings do not reach an existing instance.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam

class UnionActivitiesModifyBean {
    private val isOpenPic = AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH, true)
    private val isOpenSubmit = AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SUBMIT_SWITCH, true)
    /**
     * The key is the constant followed by the current phone number, so this flag is stored
     * separately for each phone number.
     */
    private val isCheckUserNo = AppConfig.getBooleanValue(Constants.KEY_IS_CHECK_USER_NO + AppConfig.getPhoneNo(), false)
    val reqBean: ModifyUnionMerchantReqParam = ModifyUnionMerchantReqParam()

    fun isCheckUserNo(): Boolean {
        return isCheckUserNo
    }

    fun isOpenPic(): Boolean {
        return isOpenPic
    }

    fun isOpenSubmit(): Boolean {
        return isOpenSubmit
    }
}
