/*
 * Holds the fields sent when modifying a UnionPay merchant that is still onboarding. The activity
 * ID is read from AppConfig under KEY_UNION_ACTIVITIES_ID, and the four picture URL fields carry
 * Remark keys 2, 3, 14 and 25.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.KEY_UNION_ACTIVITIES_ID

/**
 * activityId is read once, when the object is built, so an instance made before the stored value
 * changes keeps the old ID unless it is reassigned.
 */
class ModifyUnionMerchantReqParam {
    /**
     * 活动类型
     */
    var activityType: String? = null
    /**
     * 活动ID
     */
    var activityId: String? = AppConfig.getStringValue(KEY_UNION_ACTIVITIES_ID)
    /**
     * 入账商户号，
     */
    var mrchNo: String? = null
    /**
     * 提交人
     */
    var submitUser: String? = null
    /**
     * 手机号
     */
    var submitUserPhone: String? = null
    /**
     * 工号
     */
    var emsUserNo: String? = null
    /**
     * 门头照
     */
    @Remark(key = 2)
    var storeFrontPicUrl: String? = null
    /**
     * 内景照
     */
    @Remark(key = 3)
    var storeInhousePicUrl: String? = null
    /**
     * 收银台、点餐台、吧台照
     */
    @Remark(key = 14)
    var cashierPicUrl: String? = null

    /**
     * 证件照
     */
    @Remark(key = 25)
    var tradeInfoPicUrl: String? = null
}
