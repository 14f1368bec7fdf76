/*
 * Queries the bank-card fee parameter type for an organisation through a lazily created
 * ParamPresenter. It then writes three settings to AppConfig: whether fee charging is supported,
 * whether it is open, and the fee rate. onSuccess runs only after all three are written, so the
 * callback can read them from AppConfig.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ParamType

class BankCardFeeImpl(var view: IBaseView?): BankCardFeeInterface {

    /**
     * Built on first use, so it captures the value view holds at that moment.
     */
    private val paramInterface: ParamInterface by lazy { ParamPresenter(view) }

    override fun getBankCardFee(mOrgNo: String?, onSuccess: () -> Unit) {
        //查询借贷卡计费参数
        val paramTypes = ArrayList<String>()
        paramTypes.add(ParamType.TYPE_BANK_CARD_FEE.code!!)
        paramInterface.getParamInfo(mOrgNo,
                null,
                paramTypes, updateParamSuccess = {
                    if (null == it.paramInfos) {
                        AppConfig.setBooleanValue(Constants.KEY_IS_SUPPORT_BANK_CARD_FEE, false)
                        AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_BANK_CARD_FEE, false)
                        AppConfig.setStringValue(Constants.KEY_BANK_CARD_FEE, "")
                    } else {
                        // Missing codes keep these defaults. For example, a list holding only code
                        // "02" with value "1" stores supported=false, open=true and rate="".
                        // Entries of other types are skipped, and a repeated code keeps its last
                        // value.
                        var supportBankCardFee = false //是否支持借贷计费
                        var openBankCardFee = false //是否开启借贷记费
                        var bankCardFee = ""
                        it.paramInfos?.run {
                            for (paramInfo in this) {
                                if (paramInfo.paramType == ParamType.TYPE_BANK_CARD_FEE.code) { //借贷卡费率
                                    when (paramInfo.paramCode) {
                                        "01" -> supportBankCardFee = paramInfo.paramCodeValue == "1" //是否支持借贷卡计费
                                        "02" -> openBankCardFee = paramInfo.paramCodeValue == "1" //是否开启借贷卡计费
                                        "03" -> bankCardFee = paramInfo.paramCodeValue ?: "" //借贷卡计费费率
                                    }
                                }
                            }
                        }
                        AppConfig.setBooleanValue(Constants.KEY_IS_SUPPORT_BANK_CARD_FEE, supportBankCardFee)
                        AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_BANK_CARD_FEE, openBankCardFee)
                        AppConfig.setStringValue(Constants.KEY_BANK_CARD_FEE, bankCardFee)
                    }
                    onSuccess()
                })
    }
}
