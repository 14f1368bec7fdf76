/*
 * Uses the current label of the authorization operate button as the state and chooses the click
 * action from it.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

internal class WxAuthViewClick(private val fragment: MerchantInfoIncomeMsgFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val text = fragment.requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).text
        // Both submit labels apply for a WeChat account, and the query label fetches the status
        // again. Both results go to weChatAuthorizationStatusUpdated.
        if (text == "提交开户意愿申请单" || text == "重新提交开户意愿申请单") {
            fragment.presenter.applyWxAuthAccount(
                fragment.mrchNo
            ) {
                fragment.weChatAuthorizationStatusUpdated(it)
            }
        } else if (text == "查询审核结果") {
            fragment.presenter.updateWeChatAuthorizationStatus(
                fragment.mrchNo,
                fragment::weChatAuthorizationStatusUpdated
            )
        } else if (text == "查看确认二维码" || text == "查看授权二维码" || text == "查看授权码" || text == "手动处理授权申请单") {
            val tv =
                fragment.requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate)
            fragment.showDialog(tv.text.toString())
        }
    }
}
