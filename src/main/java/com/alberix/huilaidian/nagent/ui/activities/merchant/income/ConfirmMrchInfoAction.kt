/*
 * Shows the merchant-info confirmation dialog, built from the request bean and the certification
 * result. When the user confirms it, control goes back to the activity through checkYsOrCompany.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

/**
 * 确认商户信息
 */
internal class ConfirmMrchInfoAction(private val activity: InputSmallMrchInfoActivity, private val merchReqBean: MrchRegReqBean) : (CertServiceResp?, CompanyQueryResp?) -> Unit {

    override fun invoke(certRes: CertServiceResp?, companyRes: CompanyQueryResp?) {
        // The dialog gets a Pair whose first value is certRes, which may be null, and whose second
        // value is always null.
        SureMrchInfoDialog(merchReqBean, certRes to null).apply {
            setOnSureListener(object : OnSureListener{
                override fun onSure() {
                    // The qualified this reaches the action's activity field from inside the
                    // anonymous listener. The next step runs only on confirmation.
                    this@ConfirmMrchInfoAction.activity.checkYsOrCompany()
                }
            })
        }.show(activity.supportFragmentManager, "mrchInfo")
    }

}
