/*
 * On click, fetches the WeChat authorization state through the presenter, merges the response into
 * the fragment's mrchInfo and redraws the authorization area.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

internal class WxAuthStatusClick(private val fragment: MerchantInfoIncomeMsgFragment) :
    (View) -> Unit {
    override fun invoke(p0: View) {
        fragment.presenter.updateWeChatAuthorizationStatus(
            fragment.mrchNo,
        ) {
            // The displayed status is derived from both wxAuthStatus and wxApplyStatus. The raw
            // pair is what gets stored in mrchInfo.
            var wxAuthStatus =
                fragment.getActualWxAuthStatus(it.wxAuthStatus, it.wxApplyStatus)
            fragment.mrchInfo?.wxAuthStatus = it.wxAuthStatus
            fragment.mrchInfo?.wxApplyStatus = it.wxApplyStatus
            val wxAuthPicUrl = it.wxAuthPicUrl
            val wxMrchNo = it.wxMrchNo
            val wxSrvPicUrl = it.wxSrvPicUrl
            // An empty string leaves the cached value alone. For example, a response with wxMrchNo
            // "" keeps the stored number for CopyMerchantNoClick, yet the view call below still
            // gets the raw response fields.
            if (wxAuthPicUrl.length > 0) {
                fragment.mrchInfo?.wxAuthPicUrl = wxAuthPicUrl
            }
            if (wxMrchNo.length > 0) {
                fragment.mrchInfo?.wxMrchNo = wxMrchNo
            }
            if (wxSrvPicUrl.length > 0) {
                fragment.mrchInfo?.wxSrvPicUrl = wxSrvPicUrl
            }
            fragment.handleWxAuthStatusForView(
                wxAuthStatus,
                it.wxApplyMsg,
                it.wxAuthPicUrl,
                it.wxMrchNo,
                it.wxSrvPicUrl
            )
        }
    }

}
