/*
 * After a successful merchant registration, copies the returned log number and merchant number
 * into the request bean, then moves on to fee entry.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp

class InComeSuccessRunnable(val bean: InComeBean, val activity: InputMrchInfoActivity, val mrchRegResp: MrchRegResp) : Runnable{

    override fun run() {
        // If merchReqBean is null the copy is skipped, but navigation still happens.
        bean.merchReqBean?.apply {
            this.incomLogNo = mrchRegResp.incomLogNo
            mrchNo = mrchRegResp.mrchNo
        }
        activity.gotoInputFeeActivity()
    }

}
