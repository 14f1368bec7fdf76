/*
 * Declares user-account operations that each report completion only through a success callback; no
 * failure callback is part of any signature.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean

interface UserInterface {
    fun restPasswd(reqBean: ReqContentBean, onSuccess: () -> Unit)
    fun forgetPasswd(reqBean: ReqContentBean, onSuccess: () -> Unit)
    fun changePhoneNo(reqBean: ChangePhoneReqBean, onSuccess: () -> Unit)
    fun authUserInfo(reqBean: AuthUserInfoReqBean, onSuccess: () -> Unit)
    fun changeSettleBank(reqBean: AuthUserInfoReqBean, onSuccess: () -> Unit)
    fun realNameStatus(onSuccess: () -> Unit)
    /**
     * Login alone returns data: the User goes to onNext, gotoChangePwd receives two strings, and
     * isHideDialog defaults to true.
     */
    fun login(reqBean: ReqContentBean, isHideDialog: Boolean = true, onNext: (User) -> Unit, gotoChangePwd: (String, String) -> Unit)
}
