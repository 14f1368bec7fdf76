/*
 * Checks a card number against an organisation's card BIN through apiService and reports the
 * outcome. On a response it hides the view's progress and records a check_card_bin tracking event.
 * It then either passes the response detail on or reports failure to the view.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.CheckCardBinReq
import com.alberix.huilaidian.nagent.trans.CheckCardBinReqParam
import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.trans.interfaces.CheckCardBinInterface
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * @desc : 检查卡bin
 */
class CheckCardBinImpl(var view: IBaseView) : IBaseImpl(), CheckCardBinInterface {

    /**
     * onCheckCardBinNext receives only a non-null respDetail; whether the card passed is left for
     * it to read from isCheckSuccess.
     */
    fun checkCardBin(cardNo: String?, orgNo: String?, onCheckCardBinNext: ((CheckCardBinRespParam) -> Unit)) {
        apiService.checkCardBin(CheckCardBinReq().apply {
            reqBody = CheckCardBinReqParam(cardNo, orgNo)
        }).async().subscribeBy(view) {
            view.hideProgress()
            val respDetail = it.respDetail
            // The event is recorded before the null check, so it also fires when respDetail is
            // null, with selected_org null and both flags as 否.
            trackEvent("check_card_bin") {
                // The card number goes through encryptBankAcct before it is logged or tracked.
                val encryptCardNum = CheckBankCardUtils.encryptBankAcct(cardNo)
                TLog.d(TAG, "checkCardBin", encryptCardNum)
                put("card_num", encryptCardNum)
                put("selected_org", respDetail?.shOrgNo)
                put("operator_id", AppConfig.getPhoneNo())
                put("is_org_bin_limited", if (respDetail?.restrictCardBin == true) "是" else "否")
                put("is_card_pass", if (respDetail?.isCheckSuccess == true) "是" else "否")
            }

            if (respDetail == null) {
                TLog.d(this.javaClass.simpleName, "checkCardBin", "${it.respCode}${it.respMsg}")
                view.onFail("", "卡宾校验结果异常")
            } else {
                onCheckCardBinNext.invoke(respDetail)
            }
        }
    }


}
