package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 微信认证状态响应bean
 */
data class WxAuthStatusRespBean(
    val wxAuthStatus: String = "",
    val wxApplyStatus: String = "",
    val wxApplyMsg: String = "",
    val wxAuthPicUrl: String = "",
    val wxMrchNo: String = "",
    val wxSrvPicUrl: String = ""
)
