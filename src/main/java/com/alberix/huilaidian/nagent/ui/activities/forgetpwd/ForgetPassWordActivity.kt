/*
 * Drives the forgotten-password screen, where the user enters a phone number, requests an SMS
 * code, then submits the code with a new password. Taps on the code or commit button go to
 * ForgetPwdPresenter, which receives this activity as its view. The two request builders check the
 * fields, show a toast or dialog on bad input and return null, and on valid input record
 * transType. The code button is also a Chronometer that counts down after each code request, and
 * onSuccess and onFail react to the result by transType.
 */
package com.alberix.huilaidian.nagent.ui.activities.forgetpwd

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.setting.showPwdErrorTipDialog
import com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.PwdCheckUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_forget_pw.*

class ForgetPassWordActivity : BaseActivity(), ForgetPWdView, View.OnClickListener {

    // Created in initView, so no click handler can reach it before initView has run.
    private lateinit var presenter: ForgetPwdPresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pw
    }

    override fun getTitleId(): Int {
        return R.string.comm_forget_pd
    }

    override fun initView() {
        tv_get_verify_no.setOnClickListener(this)
        btn_commit.setOnClickListener(this)

        // A single listener is shared by all three fields, so the commit button state is
        // recomputed whenever any field gains or loses focus.
        val onFocusChangeListener = View.OnFocusChangeListener { _, _ -> changeCommitButtonStatus() }
        et_input_phone_no.onFocusChangeListener = onFocusChangeListener
        et_input_verify_no.onFocusChangeListener = onFocusChangeListener
        set_input_new_login_pd.onFocusChangeListener = onFocusChangeListener

        // Only afterTextChanged acts, re-checking the commit button after every edit in any of the
        // three fields.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeCommitButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        et_input_phone_no.addTextChangedListener(textWatcher)
        et_input_verify_no.addTextChangedListener(textWatcher)
        set_input_new_login_pd.addTextChangedListener(textWatcher)


        // Switches the new-password field between plain text and masked dots as the eye toggle
        // changes.
        tb_eye.setOnCheckedChangeListener { _, isChecked -> //isChecked是开关当前的状态，true是打开，false是关闭
            if (isChecked) {
                //设置密码可见
                set_input_new_login_pd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                set_input_new_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        presenter = ForgetPwdPresenter(this)

        tv_get_verify_no.text = resources.getText(R.string.comm_get_verify_no)

        // The base is set in the future, so time stays negative while counting down. For example,
        // 15.5 s after startTimeDown(60), time is -44500 and num is 44. Once the base is passed,
        // time turns positive and the button resets.
        tv_get_verify_no.setOnChronometerTickListener { chronometer ->
            val time = SystemClock.elapsedRealtime() - chronometer.base
            val num = -time / 1000
            if (num >= 0) {
                tv_get_verify_no.text = getString(R.string.comm_send_succ, num.toString())
            }
            if (time > 0) {
                stopTimeDown()
            }

        }

    }


    // Runs on every start, including a return from ResultActivity, so the phone field regains
    // focus and the keyboard reopens each time.
    override fun onStart() {
        super.onStart()
        et_input_phone_no.isFocusableInTouchMode = true
        et_input_phone_no.isFocusable = true
        et_input_phone_no.requestFocus()
        showSoftKeyboard(et_input_phone_no)
    }


    // The commit button is enabled only when the trimmed phone, code and password are all
    // non-empty. Format checks wait until submit.
    private fun changeCommitButtonStatus() {
        val inputPhoneNo = et_input_phone_no.text.toString().trim()
        val setInputNewLoginPd = set_input_new_login_pd.text.toString().trim()
        val inputVerifyNo = et_input_verify_no.text.toString().trim()
        btn_commit.isEnabled = !(StringUtils.isEmpty(inputPhoneNo) || StringUtils.isEmpty(setInputNewLoginPd) || StringUtils.isEmpty(inputVerifyNo))
    }


    // The title depends on the transType stored by the last request builder. A failed code request
    // also stops the countdown so the button can be tapped again. Code and reason are joined with
    // no separator.
    override fun onFail(code: String?, reason: String?) {
        val tempType = if (transType == TransType.GET_VERIFY_CODE) {
            stopTimeDown()
            "验证码获取失败"
        } else if (transType == TransType.FORGET_PASSWORD) {
            "密码修改失败"
        } else {
            "温馨提示"
        }
        ResultActivity.start(this, false, tempType, "$code$reason")
    }

    // A successful reset closes the screen. A successful code request only shows a toast and
    // leaves the countdown running.
    override fun onSuccess(transType: Int?) {
        if (transType != null && transType == TransType.FORGET_PASSWORD) {
            ToastUtils.toast(R.string.comm_update_success)
            finish()
        } else if (transType != null && transType == TransType.GET_VERIFY_CODE) {
            ToastUtils.toast(R.string.comm_send_success)
        }
    }

    // The countdown starts and the button is disabled as soon as the request is built, before any
    // reply arrives. If the phone check fails, null is returned and no countdown starts.
    override fun getVerifyCodeReq(): SendMessReqBean? {
        val phoneNo = et_input_phone_no.text.toString()
        val inputPhoneNo = phoneNo.trim()

        return if (checkPhone(inputPhoneNo)) {
            transType = TransType.GET_VERIFY_CODE
            val reqBean = SendMessReqBean()
            reqBean.phoneNo = inputPhoneNo
            reqBean.smsType = "01"
            startTimeDown(60)
            reqBean
        } else {
            null
        }
    }

    // Checks run in order, and the first failure shows its own message and returns null. Later
    // checks are skipped, so only one error appears at a time.
    override fun getForgetReq(): ReqContentBean? {
        val phoneNo = et_input_phone_no.text.toString()
        val verifyCode = et_input_verify_no.text.toString()
        val newPasswd = set_input_new_login_pd.text.toString()
        return if (!checkPhone(phoneNo)) {
            null
        } else if (!checkVerifyCode(verifyCode)) {
            null
        } else if (!checkPassword(newPasswd, phoneNo)) {
            null
        } else {
            transType = TransType.FORGET_PASSWORD
            val reqBean = ReqContentBean()
            reqBean.phoneNo = phoneNo
            // The password is sent as SignUtil.getPWDSign of the phone number followed by the
            // password, not as entered.
            reqBean.newPasswd = SignUtil.getPWDSign(phoneNo + newPasswd)
            reqBean.verifyCode = verifyCode
            reqBean
        }
    }

    // A click is ignored unless CanClickUtils.isCanClick() returns true. Commit hides the keyboard
    // before handing off to the presenter.
    override fun onClick(v: View) {
        if (CanClickUtils.isCanClick()) {
            when (v.id) {
                R.id.tv_get_verify_no//获取短信验证码
                -> presenter.getVerfCode()
                R.id.btn_commit// 修改密码
                -> {
                    hideSoftKeyboard(v)
                    presenter.forgetPwd()
                }
            }
        }
    }

    /**
     * 检查手机号码是否有效
     *
     * @return 如果输入的手机号码是存在，有效的，则返回true，否者返回false
     */
    private fun checkPhone(phone: String): Boolean {
        // An empty number and a number rejected by PhoneUtils.isMobileNO show different toasts.
        // Both return false.
        var canPass = false
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.toast(R.string.phone_number_must_not_null)
        } else if (PhoneUtils.isMobileNO(phone)) {
            canPass = true
        } else {
            ToastUtils.toast(R.string.phone_number_format_error)
        }
        return canPass
    }

    /**
     * 检查验证码是否有效
     *
     * @return 如果输入的验证码不为空，则返回true，否者返回false
     */
    private fun checkVerifyCode(verifyCode: String): Boolean {
        return if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.toast(R.string.verify_code_must_not_null)
            false
        } else {
            true
        }
    }

    /**
     * 检查密码是否有效
     *
     *
     * 密码须通过PwdCheckUtil.isContain3校验，且不能包含手机号码。
     *
     * @return 如果输入的密码不为空且有效，则返回true，否者返回false
     */
    private fun checkPassword(password: String, phoneNo: String): Boolean {
        // An empty password shows a toast. Failing isContain3 or containing the phone number shows
        // the shared password-rules dialog instead.
        if (StringUtils.isEmpty(password)) {
            ToastUtils.toast(R.string.new_pwd_must_not_null)
        } else if (PwdCheckUtil.isContain3(password) && !password.contains(phoneNo)) {
            return true
        } else {
            showPwdErrorTipDialog(this)
        }
        return false
    }


    // The base is the finish time, current elapsedRealtime plus time × 1000 ms, which the tick
    // listener compares against. The button is made unclickable until stopTimeDown runs.
    private fun startTimeDown(time: Int) {
        // 倒计时终点为当前时间之后time秒
        tv_get_verify_no.base = SystemClock.elapsedRealtime() + time * 1000
        tv_get_verify_no.setBackgroundResource(R.drawable.shape_btn_gray_normal_radius4)
        tv_get_verify_no.start()
        tv_get_verify_no.isClickable = false
    }

    // Called on countdown expiry and on a failed code request. It restores the retry label and
    // style and makes the button clickable again.
    private fun stopTimeDown() {
        tv_get_verify_no.text = resources.getText(R.string.renew_get_verify_no)
        tv_get_verify_no.setBackgroundResource(R.drawable.shape_blue_rectangle_gradient_transparent20_radiu4)
        tv_get_verify_no.stop()
        tv_get_verify_no.isClickable = true
    }

}
