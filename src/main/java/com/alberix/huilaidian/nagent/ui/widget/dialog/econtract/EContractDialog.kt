/*
 * Runs the SMS-code step of e-contract signing for a merchant inside a dialog. On view creation it
 * fills in phone, signer type and name from bean, requests a first code, starts a 60-second resend
 * countdown and records a tracking event. Confirm checks the agreement toggle and a non-empty
 * code, then sends a type "2" verification through the presenter built in onViewCreated. Results
 * come back through the EcontractView callbacks, where status "1" runs the sure listener, tracks
 * and closes. mTimer holds the countdown subscription, disposed on dismiss and on view
 * destruction.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReqParam
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ESiginRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.onClick

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_e_contract.*

import net.welvenia.android.uikit.dialog.AlertDialogFragment

import org.json.JSONObject

/**
 * 发送验证码，确认
 */
class EContractDialog(
    var bean: MrchRegReqBean? = null,
    var esignUrl: String? = null
) : AlertDialogFragment(),
    EcontractView {

    /**
     * Subscription of the latest resend countdown; each uppdateButton call replaces it with a new
     * one.
     */
    private var mTimer: Disposable? = null
    override fun getAuthcodeSucess() {
    }

    /**
     * Set by the secondary constructor, then replaced in onViewCreated with the hosting activity.
     */
    private var baseActivity: BaseActivity? = null

    constructor(activity: BaseActivity, bean: MrchRegReqBean?, esignUrl: String?) : this(bean, esignUrl) {
        baseActivity = activity
    }

    /**
     * Agreement toggle; it starts true, so confirming works without touching the checkbox image,
     * and imgReadContract flips it.
     */
    private var isRead = true
    private var onSureListener: OnSureListener? = null
    /**
     * Starts the countdown before the request, so the button is disabled even when pressenter is
     * still null and nothing is sent; type "1" asks for an SMS code.
     */
    private fun getAuthCode(mrchNo: String?) {
        uppdateButton()
        pressenter?.let {
            val reqBean = EsignReqParam()
            reqBean.mrchNo = mrchNo
            reqBean.type = "1"//1获取短信验证码
            it.authCode(reqBean)
        }
    }

    private fun showSoftInput() {
        // Waits 500 ms after the dialog is shown so the input view can take focus before the
        // keyboard is toggled; a dialog closed by then has no view, and nothing is done.
        Handler().postDelayed(Runnable {
            if (view == null) return@Runnable
            requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.requestFocus()
            requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.requestFocusFromTouch()
            val etCode =
                requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)
            val imm = etCode.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(
                0,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }, 500L)
    }

    /**
     * Shows progress, then asks the presenter to check the typed code; the answer arrives in
     * authSucess, authFail or onFail.
     */
    private fun sureVerifyCode(mrchNo: String?, authCode: String) {
        showProgress(null)
        pressenter?.let {
            val reqBean = EsignReqParam()
            reqBean.mrchNo = mrchNo
            reqBean.authCode = authCode
            reqBean.type = "2"//2校验短信验证码
            it.authCode(reqBean)
        }
    }


    /**
     * Sends a "merESign" event: at dialog open get_auth_code is "是" with an empty code, after a
     * passed check it is "否" with the typed code.
     */
    private fun trackESign(merchantId: String?, getAuthCode: String, confirmAuthCode: String) {
        val json = JSONObject().apply {
            put("merchant_id", merchantId)
            put("get_auth_code", getAuthCode)
            put("confirm_auth_code", confirmAuthCode)
        }
        getTAInstance()?.track("merESign", json)
    }


    /**
     * Emits ticks 0 to time-1 once a second, the first at once; the label shows COUNTDOWN_SECONDS
     * - tick - 1, so with 60 the first tick shows "已发送(59)" and tick 59 gives 0, which re-enables
     * the button as "重新获取".
     */
    @SuppressLint("SetTextI18n")
    private fun uppdateButton(time: Long = COUNTDOWN_SECONDS) {

        Observable.interval(
            0L, 1L,
            TimeUnit.SECONDS
        ).take(time)
            .async().subscribe(Consumer { aLong: Long ->
                if (COUNTDOWN_SECONDS - aLong - 1L == 0L) {
                    requireView().findViewById<Button>(R.id.btnGetCode)?.let {
                        it.isEnabled = true
                        it.text = "重新获取"
                        it.setBackgroundResource(R.drawable.bg_btn_dialog_e_contract)
                    }
                } else {
                    requireView().findViewById<Button>(R.id.btnGetCode)?.let {
                        it.isEnabled = false
                        it.setBackgroundResource(R.drawable.bg_btn_dialog_e_contract_press)
                        it.text = "已发送(${COUNTDOWN_SECONDS - aLong - 1L})"
                    }
                }
            }).also {
                mTimer = it
            }
    }

    @SuppressLint("SetTextI18n")
    override fun authFail(code: String, msg: String) {
        requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError)?.text =
            "$code:$msg"
    }

    /**
     * Status "1" means the code passed: the listener runs before the tracking event and the
     * dismiss; any other status shows errCode:errMsg in tvError and keeps the dialog open.
     */
    @SuppressLint("SetTextI18n")
    override fun authSucess(param: ESiginRespParam) {
        if (param.status == "1") {
            onSureListener?.onSure()
            trackESign(bean?.mrchNo, "否", etAuthCode?.text.toString())
            dismiss()
        } else {
            requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvError)?.text =
                "${param.errCode}:${param.errMsg}"
        }
    }

    /**
     * Disposes the countdown only when one exists and is not yet disposed, so no later tick
     * reaches requireView on a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        if (mTimer == null || !mTimer?.isDisposed!!) {
            mTimer?.dispose()
        }
    }

    /**
     * Disposes here too, because the view can be destroyed without dismiss, and every tick looks
     * up views through requireView.
     */
    override fun onDestroyView() {
        mTimer?.dispose()
        super.onDestroyView()
    }

    private var pressenter: EContractInterface? = null

    override fun hideProgress() {
        baseActivity?.hideWaitDialog()
    }

    override fun onError1101() {
        baseActivity?.onError1101()
    }

    /**
     * Hides the wait dialog before showing code:reason, so a failed request leaves no progress
     * shown.
     */
    @SuppressLint("SetTextI18n")
    override fun onFail(code: String?, reason: String?) {
        baseActivity?.hideWaitDialog()
        requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError)?.text = "$code:$reason"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_e_contract)
        setTitle("电子合同签约")
        // Overrides any activity passed to the constructor; the cast throws if the host is not a
        // BaseActivity.
        baseActivity = requireActivity() as BaseActivity
        //presenter-初始化
        pressenter = EContractPressenter(this)
        bean?.let {
            tvPhone.text = it.mrchPhoneNo
            //签约人
            tvMrchType.text = MrchType.getNameByCode(it.mrchType ?: "")
            // Small merchants (MrchType.TYPE_SMALL) show the ID name as signer, all others the
            // business licence name.
            tvName.text = if (it.mrchType ==
                MrchType.TYPE_SMALL
            ) it.mrchIdName else it.busLicName
        }
        requireView().findViewById<Button>(R.id.btnGetCode)?.setOnClickListener {
            //获取验证码
            getAuthCode(bean?.mrchNo)
        }
        requireView().findViewById<ImageView>(R.id.imgReadContract).onClick {
            // Unchecking only swaps the image; checking again also hides tvError, which clears the
            // "请先同意受理协议" hint.
            isRead = !isRead
            if (isRead) {
                requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imgReadContract)
                    .setImageResource(R.mipmap.ic_select_true)
            } else {
                requireView().findViewById<ImageView>(R.id.imgReadContract)
                    .setImageResource(R.mipmap.ic_select_false)
            }
        }
        requireView().findViewById<TextView>(R.id.tvEContract)?.let {
            it.onClick {
                EContractActivity.start(requireActivity(), esignUrl, false)
            }
        }
        setNegativeButton("取消") { dialog, which ->
            dismiss()
        }
        // Agreement is checked first, then an empty code shows "请输入验证码" without any request; only
        // a non-empty code reaches sureVerifyCode.
        setPositiveButton("确认") { dialog, which ->

            if (isRead) {
                val authCode = etAuthCode?.text.toString()
                if (authCode.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvError)?.text = "请输入验证码"
                    requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
                } else {
                    sureVerifyCode(bean?.mrchNo, authCode)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvError)?.text = "请先同意受理协议"
            }
        }
        // A code is requested as soon as the dialog opens, so the countdown is already running
        // when the user first sees the button.
        getAuthCode(bean?.mrchNo)
        // The keyboard is raised only once the window is shown, through the delayed focus in
        // showSoftInput.
        dialog?.setOnShowListener {
            showSoftInput()
        }
        trackESign(bean?.mrchNo, "是", "")
    }

    companion object {
        /**
         * Length of the resend lockout in seconds, and the default tick count handed to take.
         */
        const val COUNTDOWN_SECONDS = 60L
    }

    override fun showProgress(msg: String?) {
        baseActivity?.showProgress(msg)
    }

    fun setOnSureListener(onSureListener: OnSureListener): EContractDialog {
        this.onSureListener = onSureListener
        return this
    }
}
