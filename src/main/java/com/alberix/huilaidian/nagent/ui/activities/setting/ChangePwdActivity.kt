/*
 * Implements the change-login-password screen. start() passes an optional error text, which
 * initView shows above the form; onStart then focuses the old-password field and opens the
 * keyboard. When the new or confirm field loses focus, focusChangeListener re-checks it, updating
 * isNewPwd or isSureNewPwd and its hint view. A throttled click on btn_commit runs changePwd.
 * changePwd takes a request from getRetBean, hands it to the presenter, and returns to login when
 * the presenter calls back.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.app.Activity
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.PwdCheckUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_change_pw.*

/**
 * 更改登入密碼
 */
class ChangePwdActivity : BaseActivity(), View.OnClickListener {

    // Created in initView; until then the safe call in changePwd sends nothing.
    var presenter: ChangePwdPresenter? = null

    // Written only by focusChangeListener when the new-password field loses focus, so it reflects
    // the text at that moment, not later edits.
    var isNewPwd = false                    //新密码是否符合规则
    var isSureNewPwd = false                //确认密码是否符合规则

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pw
    }

    override fun getTitleId(): Int {
        return R.string.comm_change_pwd
    }

    override fun initView() {
        presenter = ChangePwdPresenter(this)
        // The extra comes from start(); null or empty leaves tv_error as the layout defines it.
        val error = intent.getStringExtra(KEY_ERROR)
        if (!error.isNullOrEmpty()) {
            tv_error.visibility = View.VISIBLE
            tv_error.text = error
        }

        set_input_new_login_pd.onFocusChangeListener = focusChangeListener
        et_input_new_login_pd_sure.onFocusChangeListener = focusChangeListener
        // Each eye toggle controls one field: checked shows plain text, unchecked masks it again.
        tb_eye.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set_input_new_login_pd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                set_input_new_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        // The safe call skips wiring when the layout has no such toggle.
        tb_eye_old?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                et_input_old_login_pd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_input_old_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        tb_eye_sure?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                et_input_new_login_pd_sure.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_input_new_login_pd_sure.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onClick(v: View) {
        // CanClickUtils throttles repeated taps so one tap sends at most one request.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (v.id) {
            com.shanhao.huilaidian.ems.nagent.R.id.btn_commit -> changePwd()
        }
    }

    // p1 is the new focus state; checks run only when a field loses it (p1 false), on trimmed
    // text, and need isLetterDigit plus length at least 6; e.g. a trimmed 5-character entry always
    // shows the tip.
    var focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { p0, p1: Boolean ->
        when (p0?.id) {
            com.shanhao.huilaidian.ems.nagent.R.id.set_input_new_login_pd -> {
                if (!p1) {
                    val mNewPassword = set_input_new_login_pd.text.toString().trim()
                    if (PwdCheckUtil.isLetterDigit(mNewPassword) && mNewPassword.length >= 6) {
                        isNewPwd = true
                        new_login_pd_tip.visibility = View.GONE
                    } else {
                        isNewPwd = false
                        new_login_pd_tip.visibility = View.VISIBLE
                    }
                }
            }
            com.shanhao.huilaidian.ems.nagent.R.id.et_input_new_login_pd_sure -> {
                if (!p1) {
                    val mCheckPassword = et_input_new_login_pd_sure.text.toString().trim()
                    if (PwdCheckUtil.isLetterDigit(mCheckPassword) && mCheckPassword.length >= 6) {
                        isSureNewPwd = true
                        sure_login_pd_tip.visibility = View.GONE
                    } else {
                        isSureNewPwd = false
                        sure_login_pd_tip.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 修改密码
     */
    private fun changePwd() {
        // A null result means a toast or dialog was already shown, so no request is made.
        getRetBean()?.let {
            presenter?.changePwd(it) {
                NagentApp.getInstance().goToLogin(this)
            }
        }
    }

    // Checks run in order and the first match wins; e.g. old "a1", new "a1", empty confirm yields
    // the confirm-empty message, not the same-as-old one. Unlike the focus checks, the text is not
    // trimmed.
    private fun getRetBean(): ReqContentBean? {
        val oldPwd = et_input_old_login_pd.text.toString()
        val newPwd = set_input_new_login_pd.text.toString()
        val resterPwd = et_input_new_login_pd_sure.text.toString()
        val tipStrId = when {
            StringUtils.isEmpty(oldPwd) -> R.string.comm_please_input_old_login_pd
            StringUtils.isEmpty(newPwd) -> R.string.comm_please_input_login_pd
            StringUtils.isEmpty(resterPwd) -> R.string.comm_please_input_new_login_pd_again
            newPwd == oldPwd -> R.string.comm_input_pwd_not_different_of_old_pwd
            newPwd != resterPwd -> R.string.comm_input_pwd_different
            // Only this branch builds a request: isContain3 must accept the new password and it
            // must not contain the phone number.
            PwdCheckUtil.isContain3(newPwd) && !newPwd.contains(AppConfig.phoneNo ?: "") -> {
                val contentBean = ReqContentBean()
                AppConfig.phoneNo.let {
                    // The phone number is prefixed to each password before signing.
                    contentBean.oldPasswd = SignUtil.getPWDSign(it + oldPwd)
                    contentBean.newPasswd = SignUtil.getPWDSign(it + newPwd)
                }
                return contentBean
            }
            else -> {
                // Shows the rules dialog instead of a toast; the early return skips the toast
                // below.
                showPwdErrorTipDialog(this)
                return null
            }
        }
        // Reached only from the five message branches above.
        ToastUtils.toast(tipStrId)
        return null
    }

    override fun onStart() {
        super.onStart()
        //强制获取焦点弹出键盘
        et_input_old_login_pd.isFocusableInTouchMode = true
        et_input_old_login_pd.isFocusable = true
        et_input_old_login_pd.requestFocus()
        showSoftKeyboard(et_input_old_login_pd)
    }

    companion object {
        private const val KEY_ERROR = "error"
        /**
         * A null error is passed through; initView then shows no error text.
         */
        fun start(activity: Activity, error: String?) {
            val intent = Intent(activity, ChangePwdActivity::class.java)
            intent.putExtra(KEY_ERROR, error)
            activity.startActivity(intent)
        }
    }
}
