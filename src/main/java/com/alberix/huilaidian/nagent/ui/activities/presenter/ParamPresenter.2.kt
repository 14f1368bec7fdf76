package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.OpenType
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam

/**
 * Folds the server parameter list into one ParamBean, then saves it; a null paramInfo or list
 * still saves all defaults of a fresh ParamBean.
 */
fun updateParam(isUpdateAreaParam: Boolean, isUpdateBankParam: Boolean, paramInfo: ParamInfoRspParam?) {
    val param = ParamBean()
    paramInfo?.paramInfos?.forEach { item ->
        when (item.paramType) {
            ParamType.TYPE_AREA_CODE.code -> when (item.paramCode) {
                "01" -> {
                    param.defaultIsOpenAllArea = item.paramCodeValue == OpenType.OPEN.code
                }
                "02" -> {
                    param.areaCodes.add(item.paramCodeValue)
                }
            }
            ParamType.TYPE_BANK_CODE.code -> when (item.paramCode) {
                "01" -> {
                    // Inverted sense: value "1" turns open-all-bank off, anything else (including
                    // null) leaves it on.
                    param.defaultIsOpenAllBank = item.paramCodeValue != "1"
                }
                "02" -> {
                    // Empty or null bank ids are skipped so the saved list holds only real ids.
                    if (item.paramCodeValue.isNullOrEmpty()) {
                        return@forEach
                    }
                    param.bankIds.add(item.paramCodeValue)
                }
            }
            ParamType.TYPE_E_CONTRACT_CODE.code -> when (item.paramCode) {
                "01" -> {
                    param.defaultSupportESign = item.paramCodeValue == "1"
                }
                "02" -> {
                    // A null value falls back to "1" rather than being stored as null.
                    param.defaultIsUseESign = item.paramCodeValue ?: "1"
                }
            }
            ParamType.TYPE_USER_NO.code -> when (item.paramCode) {
                "01" -> {
                    param.defaultIsCheckUserNo = item.paramCodeValue == OpenType.OPEN.code
                }
                "02" -> {
                    param.defaultIsMustCheckUserNo = item.paramCodeValue == OpenType.OPEN.code
                }
            }
            ParamType.TYPE_PARAM_CHECK.code -> when (item.paramCode) {
                "01" -> {
                    param.defaultIsCheckThreeElement = item.paramCodeValue == "1"
                }
                "02" -> {
                    param.defaultIsCheckCompany = item.paramCodeValue == "1"
                }
                "03" -> {
                    param.defaultIsCheckBankCard = item.paramCodeValue == "1"
                }
                "04" -> {
                    param.defaultIsCheckCompanyNext = item.paramCodeValue == "1"
                }
                "05" -> {
                    param.defaultIsCheckThreeElementNext = item.paramCodeValue == "1"
                }
            }
        }
    }

    // The area list is keyed per phone number; an empty list forces open-all-area on.
    if (isUpdateAreaParam) {
        AppConfig.setStringValue(Constants.KEY_AREA_CODE_LIST+AppConfig.getPhoneNo(), Gson().toJson(param.areaCodes))
        if (param.areaCodes.size == 0) {
            AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, true)
        }
    }
    //无论地区是否成功 都需要更新别的参数
    updateParamNewValue(param)

    // Runs after updateParamNewValue, so an empty bank list overrides the "01" bank flag with
    // true.
    if (isUpdateBankParam) {
        AppConfig.setStringValue("KEY_BANK_ID_LIST"+AppConfig.getPhoneNo(), Gson().toJson(param.bankIds))
        if (param.bankIds.size == 0) {
            Constants.KEY_IS_OPEN_ALL_BANK = true
        }
    }
}


/**
 * 重新设置是否需要状态为CheckUserOpen
 */
private fun updateParamNewValue(param: ParamBean) {
    getTAInstance()?.trackEvent("updateParamNewValue") {
        put("param_value", Gson().toJson(param))
    }
    //更新本地
    AppConfig.setBooleanValue(Constants.KEY_IS_CHECK_USER_NO + AppConfig.getPhoneNo(), param.defaultIsCheckUserNo)
    // Keyed by param.userNo, not the phone number like the other per-user key.
    AppConfig.setBooleanValue(Constants.KEY_IS_MUST_CHECK_USER_NO +param.userNo, param.defaultIsMustCheckUserNo)

    AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, param.defaultIsOpenAllArea)

    // Kept in memory only, not persisted through AppConfig.
    Constants.KEY_IS_OPEN_ALL_BANK = param.defaultIsOpenAllBank

    AppConfig.setBooleanValue("KEY_SUPPORT_E_SIGN", param.defaultSupportESign)

    AppConfig.setStringValue("KEY_USE_E_SIGN", param.defaultIsUseESign)

    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", param.defaultIsCheckThreeElement)
    AppConfig.setBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", param.defaultIsCheckCompany)
    AppConfig.setBooleanValue("KEY_IS_CHECK_BANK_CARD", param.defaultIsCheckBankCard)

    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", param.defaultIsCheckCompanyNext)
    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", param.defaultIsCheckThreeElementNext)
}
