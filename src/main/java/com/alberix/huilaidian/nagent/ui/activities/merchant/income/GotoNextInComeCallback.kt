/*
 * Shows the merchant-info confirmation dialog built from the merchant request bean and both
 * certification responses. Confirming it hands control back to the activity's checkYsOrCompany
 * step.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

class GotoNextInComeCallback(val bean: InComeBean, val activity: InputMrchInfoActivity,
                             val regReqBean: MrchRegReqBean): (CertServiceResp?, CompanyQueryResp?) -> Unit {
    override fun invoke(p1: CertServiceResp?, p2: CompanyQueryResp?) {

        // Either response may be null; both go into the Pair unchanged, so the dialog gets
        // whatever arrived.
        val sureMrchInfoDialog = SureMrchInfoDialog(bean.merchReqBean, Pair(p1, p2)).setOnSureListener(object : OnSureListener {
            override fun onSure() {
                activity.run {
                    activity.checkYsOrCompany()
                }
            }
        })
        // The dialog is shown through the activity's support fragment manager under the tag
        // mrchInfo, and nothing further happens until the user confirms.
        sureMrchInfoDialog.show(activity.supportFragmentManager, "mrchInfo")
    }

}
