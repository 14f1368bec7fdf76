/*
 * Shared request bean for login and password changes; LoginActivity fills only phoneNo and the
 * signed passwd and leaves the other fields null.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.trans.reqbean.DeviceInfo
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean

/**
 * 登录、找回密码、修改密码请求参数；密码均为 SignUtil.getPWDSign(手机号 + 密码) 后的值
 */
class ReqContentBean : ReqBean() {
    var phoneNo: String? = null
    var passwd: String? = null
    var oldPasswd: String? = null
    var newPasswd: String? = null
    var verifyCode: String? = null
    var deviceInfo: DeviceInfo? = null
}
