/*
 * Holds the state of the device-info entry step of merchant onboarding: order number, equipment,
 * fee and settlement-time choices, plus the request beans being filled in.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfo
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeType
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

class InputDeviceInfoBean {
    //订单号
    var mOrderNo: String? = null
    //是否为手工输入费率
    var isEditFee:Boolean = true
    //机具信息
    var equipInfos: List<EquipBean>? = null
    var mParams: ArrayList<ParamInfo>? = null
    /**
     * Starts as an empty list rather than null.
     */
    var mListSettType: ArrayList<String>? = ArrayList()
    var settAccTimeTypes: ArrayList<SettAccTimeType>? = null
    var currentSettAccTimeType:SettAccTimeType? = null
    //机具费率
    var fee: MrchFeeBean? = null
    /**
     * Always a fresh non-null request bean.
     */
    var reqBean = IncomingAdditionalReqBean()
    //进件资料
    var mrchRegBean: MrchRegReqBean? = null
    //是否支持电子合同签约
    var hasEContract = AppConfig.getBooleanValue("KEY_SUPPORT_E_SIGN", true)
    /**
     * Read from AppConfig once when the bean is created, defaulting to false, so later config
     * changes are not picked up by an existing instance.
     */
    var isSupportBankCard = AppConfig.getBooleanValue(Constants.KEY_IS_SUPPORT_BANK_CARD_FEE, false)
    var openBankCard = AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_BANK_CARD_FEE, false)

}
