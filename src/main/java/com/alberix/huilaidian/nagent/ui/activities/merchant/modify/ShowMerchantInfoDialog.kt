/*
 * Builds the callback that runs after the checks pass. Given the certificate service and company
 * query responses, it shows a SureMrchInfoDialog over the activity's merchant request, and on
 * confirm calls modifyMerchantInfo.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp

/**
 * 弹出商户信息确认框，确认后提交修改
 */
internal class ShowMerchantInfoDialog (val activity: ModifyMerchantBasicInfoActivity) :
    (CertServiceResp?, CompanyQueryResp?) -> Unit {
    override fun invoke(certServiceBean: CertServiceResp?, companyQueryInfo: CompanyQueryResp?) {
        // Either response may be null. Both are passed together as one Pair, and the dialog is
        // shown under the tag mrchInfo.
        SureMrchInfoDialog(activity.inComeBean.merchReqBean, Pair(certServiceBean, companyQueryInfo))
            .setOnSureListener(ModifyMerchantInfoSureListener(this))
            .show(activity.supportFragmentManager, "mrchInfo")
    }

}

/**
 * 检查通过后的回调：弹出商户信息确认框
 */
internal fun gotoModifyMerchantInfoCallback(activity: ModifyMerchantBasicInfoActivity): (CertServiceResp?, CompanyQueryResp?) -> Unit =
    ShowMerchantInfoDialog(activity)
