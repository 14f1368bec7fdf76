/*
 * Lets the user replace the account's phone number: the old and new numbers, ID card number, new
 * login password and SMS code are validated, then handed to a ChangePhonePresenter as request
 * beans. The activity implements ChangePhoneView, so getChangePhoneReq and getVerifCodetReq build
 * those beans, or show a toast or dialog and return null when input fails. Clicks only call the
 * presenter. Asking for a code starts a 60-second Timer whose tasks post messages to the handler,
 * and the handler updates the code button on the main thread. The three validity flags are written
 * both by the focus listener and by getChangePhoneReq.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.os.Handler
import android.os.Message
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.PwdCheckUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.activity_change_phone.*
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class ChangePhoneActivity : BaseActivity(),ChangePhoneView{

    /**
     * Non-null only while a countdown is running; timeCancel cancels it and resets it to null.
     */
    var timer : Timer?=null
    var presenter : ChangePhonePresenter?=null
    /**
     * These three flags must all be true before getChangePhoneReq builds a request; the phone
     * flags are refreshed on focus loss and again at submit.
     */
    var isPwd = false
    var isPhone = false
    var isOldPhone = false

    /**
     * Message codes for the handler; DORESULT and DOPRINT are accepted but do nothing.
     */
    companion object {
        private var DORESULT = 40001
        private var FINISH = 40002
        private var SHOW_MESSAGE = 40003
        private var DOPRINT = 40006
        private var TIMECANCEL=40007
    }


    /**
     * Handler() with no looper binds to the thread that creates the activity, so Timer threads can
     * update the code button only by posting here.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DORESULT,DOPRINT->{

                }
                // End of countdown: restores the button's look and text and lets it be clicked
                // again.
                FINISH -> {
                    tv_get_verify_no.setBackgroundResource(R.drawable.shape_blue_rectangle_gradient_transparent20_radiu4)

                    tv_get_verify_no.setText(R.string.comm_get_verify_no)

                    tv_get_verify_no.isClickable =true
                }

                // Countdown tick: msg.obj carries the remaining seconds as a String, formatted
                // into the button text, and the button stays unclickable.
                SHOW_MESSAGE -> {

                    tv_get_verify_no.setBackgroundResource(R.drawable.shape_btn_gray_normal_radius4)

                    tv_get_verify_no.text=getString(R.string.comm_send_succ,msg.obj as String)

                    tv_get_verify_no.isClickable=false
                }
                TIMECANCEL->timeCancel()

            }
        }
    }

    /**
     * Called from the handler and from the timer's own final task; because timer is nulled, a
     * second call does nothing.
     */
    private fun timeCancel(){
        if (null!= timer){
            timer?.cancel()
            timer=null
        }
    }


    override fun getLayoutId(): Int =R.layout.activity_change_phone
    override fun getTitleId(): Int =R.string.comm_change_phone

    override fun initView() {
        // The password field shares the listener, but its id matches no branch below, so its focus
        // changes are ignored.
        et_input_phone_no.onFocusChangeListener=focusChangeListener
        et_input_new_phone_no.onFocusChangeListener=focusChangeListener
        input_new_login_pd.onFocusChangeListener=focusChangeListener

        presenter=ChangePhonePresenter(this)

        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        tb_eye.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked){
                input_new_login_pd.transformationMethod=HideReturnsTransformationMethod.getInstance()
            }else{
                input_new_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

    }

     var focusChangeListener=object :View.OnFocusChangeListener{
        override fun onFocusChange(view: View?, focus: Boolean) {
            when(view?.id){
                R.id.et_input_phone_no->{
                    // Validation runs only when the field loses focus; while it is focused,
                    // isOldPhone keeps its last value.
                    if (focus){
                        return
                    }else{
                        val oldPhone=et_input_phone_no.text.toString().trim()
                        var check = PhoneUtils.isMobileNO(oldPhone)
                        if (!check){
                            tv_phone_no_tip.visibility= View.VISIBLE
                            isOldPhone=false
                            return
                        }
                        isOldPhone=true
                        tv_phone_no_tip.visibility=View.GONE
                    }
                }

                R.id.et_input_new_phone_no->{
                    if (focus) {
                        return
                    }else{
                        val newPhone=et_input_new_phone_no.text.toString().trim()
                        var check = PhoneUtils.isMobileNO(newPhone)
                        if (!check){
                            tv_phone_no_tip2.visibility= View.VISIBLE
                            isPhone=false
                            return
                        }
                        isPhone=true
                        tv_phone_no_tip2.visibility=View.GONE
                    }
                }
               null->{}
            }
        }

    }

    /**
     * Checks stop at the first failure in this order: both phones present, phone formats, password
     * rule, combined flags, ID card, password present, verify code.
     */
    override fun getChangePhoneReq(): ChangePhoneReqBean? {
        val oldPhone=et_input_phone_no.text.toString()
        val newPhone=et_input_new_phone_no.text.toString()
        val verifyCode=et_input_verify_no.text.toString()
        val idCard=et_input_id.text.toString()
        val newPwd = input_new_login_pd.text.toString()

        if(StringUtils.isEmpty(oldPhone)||StringUtils.isEmpty(newPhone)){
            ToastUtils.toast(R.string.comm_please_input_phone)
            return null
        }

        // The focus listener only checks a field when it loses focus; the check is repeated here
        // so a number typed into a still-focused field is counted.
        isOldPhone=PhoneUtils.isMobileNO(oldPhone)
        if (isOldPhone){
            tv_phone_no_tip.visibility=View.GONE
        }

        isPhone=PhoneUtils.isMobileNO(newPhone)
        if (isPhone){
            tv_phone_no_tip2.visibility=View.GONE
        }

        // The new password must pass PwdCheckUtil.isContain3 and must not contain the phone number
        // stored in AppConfig; on failure a dialog is shown instead of a toast.
        if (PwdCheckUtil.isContain3(newPwd) && !newPwd.contains(AppConfig.getPhoneNo()?:"")){
            isPwd=true
            txt_new_login_pd_tip.visibility=View.GONE
        }else{
            showPwdErrorTipDialog(this)
            isPwd=false
            return null
        }
        //是否通过校验
        if (!isPhone||!isOldPhone||!isPwd){
            ToastUtils.toast(R.string.comm_input_msg_error)
            return null
        }

        if (StringUtils.isEmpty(idCard)){
            ToastUtils.toast(R.string.comm_please_input_id)
            return null
        }else if (!IdCardUtil.isValidatedAllIdcard(idCard)){
            ToastUtils.toast("身份证信息有误")
            return null
        }

        if (StringUtils.isEmpty(newPwd)){
            ToastUtils.toast(R.string.comm_please_input_login_pd)
            return null
        }


        if (StringUtils.isEmpty(verifyCode)){
            ToastUtils.toast(R.string.comm_please_input_verify_code)
            return null
        }

        // transType is set just before the bean is returned, so it only changes when a request is
        // actually built.
        transType = TransType.CHANGE_PHONE
        var  changeReq=ChangePhoneReqBean()

        changeReq.oldPhoneNo=oldPhone
        changeReq.newPhoneNo=newPhone
        // The ID number is sent encrypted. The password is signed together with the new phone
        // number, e.g. "13800000000" and "abc123" are signed as "13800000000abc123".
        changeReq.idCardNo=SignUtil.getChiperText(idCard)
        changeReq.verifyCode=verifyCode
        changeReq.newPasswd=SignUtil.getPWDSign(newPhone+newPwd)
        changeReq.modifyReason="手机丢了"

        return changeReq
    }

    /**
     * Only emptiness is checked here, not format. The countdown starts as soon as a non-empty
     * number is present.
     */
    override fun getVerifCodetReq(): SendMessReqBean?  {
        val newPhone=et_input_new_phone_no.text.toString()
        if (StringUtils.isEmpty(newPhone)){
            ToastUtils.toast(R.string.comm_please_input_phone)

            return null
        }
        transType = TransType.GET_VERIFY_CODE
        timeDown(60)

        val  sendMessageReq=SendMessReqBean()
        sendMessageReq.phoneNo=newPhone
        sendMessageReq.smsType="04" //修改手机号的 type
        return sendMessageReq
    }

    /**
     * CanClickUtils drops clicks that come too close together before any branch runs.
     */
    fun onClick(v:View){
        if (!CanClickUtils.isCanClick())
            return
        when(v.id){
            R.id.tb_photo->{
                ToastUtils.toast("该功能未开放")
            }
            R.id.tv_get_verify_no->{
                presenter?.getVerfCode()
            }
            R.id.btn_commit->{
                // The lambda given to the presenter sends the user to the login screen through
                // NagentApp.
                presenter?.changePhoneNo {
                    NagentApp.getInstance().goToLogin(this@ChangePhoneActivity)
                }
            }
        }
    }

    /**
     * 定时器
     */
    private fun timeDown(time:Int){
        // end is an absolute deadline in milliseconds; for time = 60 it is now + 60000.
        val end = System.currentTimeMillis() + time*1000
        timer = Timer()
        // Runs at once and then every 1000 ms; diff is whole seconds left by integer division,
        // e.g. 42.7 s left gives "42".
        timer?.schedule(object : TimerTask() {
            override fun run() {
                val diff = (end - System.currentTimeMillis()) / 1000
                //计算时间 秒
                val s = diff % 60

                val obtainMessage: Message = handler.obtainMessage(SHOW_MESSAGE,s.toString())
                obtainMessage.sendToTarget()
            }
        }, 0,1000)
        // Scheduled for the deadline on the same Timer thread; its timeCancel call also stops the
        // per-second task above.
        timer?.schedule(object : TimerTask() {
            override  fun run() {
                handler.obtainMessage(FINISH).sendToTarget()
                timeCancel()
            }
        },Date(end))
    }

    /**
     * Runs each time the screen becomes visible. Focusable-in-touch-mode is set so that
     * requestFocus can take effect before the keyboard is opened on the old-phone field.
     */
    override fun onStart() {
        super.onStart()
        et_input_phone_no.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
        }
        et_input_phone_no.showSoftKeyboard()
    }

}
