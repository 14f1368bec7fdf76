/*
 * Logs an agent in and then chains the start-up loads. login builds the request from reqBean,
 * saves the phone number and calls LoginPresenter. Its onNext callback runs next, which asks
 * DicInfoPresenter for the dictionary. updateRegularSuccess then loads default parameters through
 * ParamPresenter, and after that loads activity entrances through ActivityEntranceImpl. Only the
 * last callback opens MainContentActivity. Because each step starts inside the previous step's
 * callback, the order is fixed.
 */
package com.alberix.huilaidian.nagent.ui.activities.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.impl.ActivityEntranceImpl
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.forgetpwd.ForgetPassWordActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInfoView
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePwdActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

/**
 * 登录：手机号与密码登录，成功后更新字典与参数，再进入主界面
 */
class LoginActivity : BaseActivity(), LoginView, DicInfoView, View.OnClickListener {
    /**
     * Created on first use with this activity as its view.
     */
    private val presenter by lazy { LoginPresenter(this) }
    private lateinit var etPhone: EditText
    private lateinit var etPassword: EditText

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        etPhone = findViewById(R.id.et_login_phone)
        etPassword = findViewById(R.id.et_login_password)
        etPhone.setText(AppConfig.phoneNo)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Both buttons return without action whenever CanClickUtils.isCanClick is false.
        if (!CanClickUtils.isCanClick()) return
        when (v?.id) {
            R.id.btn_login -> login()
            R.id.tv_forget_password -> startActivity(Intent(this, ForgetPassWordActivity::class.java))
        }
    }

    private fun login() {
        // A null bean means a field was missing and the getter has already shown why, so there is
        // nothing more to do here.
        val bean = reqBean ?: return
        // The number is stored before the request, so it is kept even when the login fails.
        AppConfig.setStringValue(Constants.KEY_PHONE_NO, bean.phoneNo)
        // onNext leads to next. The trailing callback receives a message and passes it to
        // ChangePwdActivity.start.
        presenter.login(bean, isHideDialog = false, onNext = { next() }) { _, respMsg ->
            ChangePwdActivity.start(this, respMsg)
        }
    }

    /** Null, with the reason shown, while the phone number or the password is missing. */
    override val reqBean: ReqContentBean?
        get() {
            // Each read of reqBean re-reads both fields and may show a toast again. The phone is
            // trimmed, but the password is used exactly as typed, so any spaces in it become part
            // of the signature.
            val phone = etPhone.text.toString().trim()
            val password = etPassword.text.toString()
            if (phone.isEmpty()) {
                ToastUtils.toast(getString(R.string.login_input_phone))
                return null
            }
            if (password.isEmpty()) {
                ToastUtils.toast(getString(R.string.login_input_password))
                return null
            }
            // For trimmed phone P and password W, passwd holds SignUtil.getPWDSign(P + W) and
            // never W itself.
            return ReqContentBean().apply {
                phoneNo = phone
                passwd = SignUtil.getPWDSign(phone + password)
            }
        }

    /** 登录成功：先更新字典，再更新参数与活动入口 */
    override fun next() {
        // This only starts the dictionary load; the rest of the chain continues in
        // updateRegularSuccess.
        DicInfoPresenter(this).getDicInfo()
    }

    override fun updateRegularSuccess(param: DicInfoRspParam) {
        ParamPresenter(this).getDefaultParam(true) {
            ActivityEntranceImpl(this).getEntrance {
                startActivity(Intent(this, MainContentActivity::class.java))
                // finish removes the login screen, so Back from the main screen does not return to
                // it.
                finish()
            }
        }
    }
}
