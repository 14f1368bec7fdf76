/*
 * Wraps the API service's user account calls for a view of type V: login, password recovery and
 * reset, phone change, identity and settlement bank updates, and real-name status. Each method
 * shows the view's progress indicator, puts the caller's body into its request type, and runs the
 * call through async and subscribeBy. It then ties the subscription to this object with autoClose.
 * On a successful response the progress is hidden and the caller's callback runs, while other
 * outcomes go to the view that is passed to subscribeBy. Login alone subscribes directly and
 * branches on the response itself. It stores the returned user and a key derived from the user's
 * token in AppConfig.
 */
package com.alberix.huilaidian.nagent.trans.impl

import android.os.Build

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.AuthUserInfoReq
import com.alberix.huilaidian.nagent.trans.ChangePhoneNoReq
import com.alberix.huilaidian.nagent.trans.ForgetPasswdReq
import com.alberix.huilaidian.nagent.trans.LoginReq
import com.alberix.huilaidian.nagent.trans.RealNameStateReq
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.RestPasswdReq
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.DeviceInfo
import com.alberix.huilaidian.nagent.util.ByteUtils
import com.alberix.huilaidian.nagent.util.CryptoUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class UserInterfaceImpl<V : IBaseView>(var mView: V) : IBaseImpl(), UserInterface {

    /**
     * The user is stored first so that AppConfig.user?.token below reads the new user's token. The
     * hex token and the Constants.KEY_B bytes go through CryptoUtil.undes3, and the result is
     * saved as hex under Constants.KEY_BACK, so any later reader of KEY_BACK depends on this
     * having run.
     */
    private fun updateUserInfo(user: User?) {
        AppConfig.user = user
        val fitstByte = ByteUtils.hexString2Bytes(Constants.KEY_B)
        val secondByte = ByteUtils.hexString2Bytes(AppConfig.user?.token)
        //用加密的方式解密
        val thirdByte = CryptoUtil.undes3(fitstByte, secondByte)
        val keyBack = ByteUtils.bytes2HexString(thirdByte)
        TLog.d(TAG, "updateUserInfo", "KEY_BACK updated")
        AppConfig.setStringValue(Constants.KEY_BACK, keyBack)
    }

    override fun authUserInfo(reqBean: AuthUserInfoReqBean, onSuccess: () -> Unit) {
        this@UserInterfaceImpl.mView.showProgress(null)
        // The ...Show fields keep the values as entered, and only the SignUtil.getChiperText forms
        // are written into the fields that are sent. This must happen before the request is built.
        reqBean.idCardNo = SignUtil.getChiperText(reqBean.idCardNoShow)
        reqBean.realName = SignUtil.getChiperText(reqBean.realNameShow)
        reqBean.bankCardNo = SignUtil.getChiperText(reqBean.bankCardNoShow)
        // onNext ignores the response body: it only hides progress and runs onSuccess, while error
        // outcomes are left to subscribeBy with the view passed in.
        apiService.authUserInfo(AuthUserInfoReq().also {
            it.reqBody = reqBean
        })
                .async()
                .subscribeBy(
                        view = this@UserInterfaceImpl.mView,
                        onNext = {
                            this@UserInterfaceImpl.mView.hideProgress()
                            onSuccess()
                        }
                )
                .autoClose(this)
    }

    override fun changePhoneNo(reqBean: ChangePhoneReqBean, onSuccess: () -> Unit) {
        this.mView.showProgress(null)
        apiService.changePhoneNo(ChangePhoneNoReq().also {
            it.reqBody = reqBean
        })
                .async()
                .subscribeBy(
                        view = mView,
                        onNext = {
                            this@UserInterfaceImpl.mView.hideProgress()
                            onSuccess()
                        }
                )
                .autoClose(this)

    }

    /**
     * Reuses the AuthUserInfoReq wrapper but converts only the bank card number, so every other
     * field of reqBean goes out exactly as the caller set it.
     */
    override fun changeSettleBank(reqBean: AuthUserInfoReqBean, onSuccess: () -> Unit) {
        mView.showProgress(null)
        reqBean.bankCardNo = SignUtil.getChiperText(reqBean.bankCardNoShow)
        apiService.changeSettleBank(AuthUserInfoReq().also {
            it.reqBody = reqBean
        })
                .async()
                .subscribeBy(
                        view = this@UserInterfaceImpl.mView,
                        onNext = {
                            this@UserInterfaceImpl.mView.hideProgress()
                            onSuccess()
                        }

                )
                .autoClose(this)
    }

    override fun forgetPasswd(reqBean: ReqContentBean, onSuccess: () -> Unit) {
        this@UserInterfaceImpl.mView.showProgress(null)
        apiService.forgetPasswd(ForgetPasswdReq().also {
            // Among these calls, only forgetPasswd and login set signType explicitly.
            it.signType = "01"
            it.reqBody = reqBean
        })
                .async()
                .subscribeBy(
                        view = this@UserInterfaceImpl.mView,
                        onNext = {
                            this@UserInterfaceImpl.mView.hideProgress()
                            onSuccess()
                        }
                )
                .autoClose(this)
    }

    /**
     * Unlike the other methods, this one handles both the result and the error itself, with three
     * outcomes: success, forced password change, or failure reported to the view.
     */
    override fun login(
        reqBean: ReqContentBean,
        isHideDialog: Boolean,
        onNext: (User) -> Unit,
        gotoChangePwd: (respCode: String, respMsg: String) -> Unit
    ) {
        this@UserInterfaceImpl.mView.showProgress("请稍等......")
        apiService.login(LoginReq().also {
            it.reqBody = reqBean.also {
                // Device model, manufacturer and OS release are written onto reqBean itself, so
                // the caller's object is changed.
                it.deviceInfo = DeviceInfo().also {
                    it.deviceType = Build.MODEL
                    it.deviceBrand = Build.MANUFACTURER
                    it.deviceVersion = Build.VERSION.RELEASE
                }
            }
            it.signType = "01"
        })
                .async()
                .subscribe({
                    if (it.isSuccess) {
                        // When isHideDialog is false, the progress indicator stays up after
                        // success and the caller must hide it.
                        if (isHideDialog) {
                            this@UserInterfaceImpl.mView.hideProgress()
                        }
                        // A null respDetail is replaced by an empty User. The expression is
                        // evaluated twice, so in that case the stored user and the one passed to
                        // onNext are separate instances.
                        updateUserInfo(it.respDetail ?: User())
                        onNext(it.respDetail ?: User())
                    } else if (it.isGotoChangePwd) {
                        this@UserInterfaceImpl.mView.hideProgress()
                        updateUserInfo(it.respDetail ?: User())
                        gotoChangePwd(it.respCode, it.respMsg ?: "")
                    } else {
                        this@UserInterfaceImpl.mView.hideProgress()
                        this@UserInterfaceImpl.mView.onFail(it.respCode, it.respMsg ?: "")
                    }
                }, {
                    it.printStackTrace()
                    // Any thrown error, not only a network fault, reaches the view as code "-107".
                    mView.onFail("-107", "网络通讯过程中异常")
                }).autoClose(this)
    }

    override fun realNameStatus(onSuccess: () -> Unit) {
        mView.showProgress(null)
        // The request carries no body fields, and onSuccess receives nothing from the response.
        apiService.realNameStatus(RealNameStateReq())
                .async()
                .subscribeBy(
                        view = mView,
                        onNext = {
                            this@UserInterfaceImpl.mView.hideProgress()
                            onSuccess()
                        }
                )
                .autoClose(this)
    }

    override fun restPasswd(reqBean: ReqContentBean, onSuccess: () -> Unit) {
        mView.showProgress(null)
        apiService.restPasswd(RestPasswdReq().also {
            it.reqBody = reqBean
        })
                .async()
                .subscribeBy(
                        view = mView,
                        onNext = {
                            this@UserInterfaceImpl.mView.hideProgress()
                            onSuccess()
                        }
                )
                .autoClose(this)
    }
}
