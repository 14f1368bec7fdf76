/*
 * Collects a bank-card fee for an existing merchant registration and, when
 * isNeedSelectDevice("05") is true, a POS device choice, then submits them as an additional income
 * request. The registration comes in as JSON in the intent extra written by start, and its log
 * number, merchant number and e-sign flag are copied into bean.reqBean. The presenter loads the
 * fee and the equipment list asynchronously, and each result is pushed into its fragment only once
 * that fragment's countDownLatch has reached zero. After a successful submit the result screen
 * opens, and it carries the order number only in device mode with a positive payment amount.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.app.Activity
import android.content.Intent

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.isNeedSelectDevice
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.FeeDeviceInfoFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlin.concurrent.thread

import net.welvenia.android.uikit.button.UIKitCommonButton

class AddBankCardFeeActivity : BaseActivity() {
    /**
     * Shared state for the whole screen: initView fills the request, the presenter callbacks fill
     * fee and equipInfos, and incomeAdditionSucess stores the order number.
     */
    var bean: InputDeviceInfoBean = InputDeviceInfoBean()

    var mrchRegBean: MrchRegReqBean? = null
    var bankCardFeeFragment: BankCardFeeFragment? = null
    var feeDecviceFragment: FeeDeviceInfoFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_bank_card_fee;
    }

    override fun getTitleId(): Int {
        return R.string.comm_open_bank_card_fee
    }

    private var mPresenter: InputStoreDeviceInfoPresenter? = null

    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this)

        // openBankCardTrade is set before the intent values are merged, so the registration fields
        // never overwrite it.
        bean.reqBean = IncomingAdditionalReqBean().apply {
            openBankCardTrade = "2"
        }

        // If the extra is missing or empty, mrchRegBean stays null and null is passed as orgNo to
        // both presenter loads.
        intent.getStringExtra("MrchRegReqBean")?.let {
            if (it.isNotEmpty()) {
                mrchRegBean = Gson().fromJson<MrchRegReqBean>(it, MrchRegReqBean::class.java)
                mrchRegBean?.let { mrchRegBean ->
                    bean.reqBean.apply {
                        this.incomLogNo = mrchRegBean.incomLogNo
                        this.mrchNo = mrchRegBean.mrchNo
                        useESign = mrchRegBean.useESign
                    }
                }
            }
        }

        findViewById<UIKitCommonButton>(R.id.btnNext).onClick {
            incomeAddition()
        }

        bankCardFeeFragment = BankCardFeeFragment()
        supportFragmentManager.beginTransaction().apply {
            replace(com.shanhao.huilaidian.ems.nagent.R.id.frameBankCardFee, bankCardFeeFragment ?: BankCardFeeFragment())
            // The device fragment is created only in device mode, so feeDecviceFragment stays null
            // otherwise and getEquipCunt is never reached for it.
            if (!isUnSelectDevice()) {
                feeDecviceFragment = FeeDeviceInfoFragment()
                replace(R.id.frameEquipInfo, feeDecviceFragment ?: FeeDeviceInfoFragment())
                mPresenter?.getEquipInfo(mrchRegBean?.orgNo) {
                    updateEuipInfos(it)
                }
            }
        }.commit()

        mPresenter?.getFee(mrchRegBean?.orgNo) {
            bean.fee = it
            updateBanKCardFee()
        }
    }

    private fun getBankCardFee(): Boolean {
        // A null fragment or a false result both count as failure, so a missing fragment blocks
        // submission.
        return bankCardFeeFragment?.getInputBankCardFee(bean.reqBean, bean.fee) == true
    }

    private fun getEquipCunt(): Boolean {
        val selectPos = feeDecviceFragment?.isSelectPos()
        if (selectPos != true) {
            ToastUtils.toast("请选择POS机设备")
            return false;
        }
        return true
    }

    private fun incomeAddition() {
        // The fee is checked first, and && short-circuits, so the POS toast appears only after the
        // fee input passes.
        if ((if (isUnSelectDevice()) getBankCardFee() else (getBankCardFee() && getEquipCunt()))) {
            bean.let {
                mPresenter?.incomeAddition(it.reqBean, null, it.equipInfos) {
                    incomeAdditionSucess(it)
                    // The flag is set inside the success callback only, so a failed request does
                    // not mark the merchant list for refresh.
                    AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, true)
                }
            }
        }
    }

    private fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        bean.mOrderNo = additionalRsp.orderNo
        // For example, in device mode with order number present but getPaymentAmt returning 0, the
        // zero-fee result without an order number is shown.
        if (!isUnSelectDevice() && !bean.mOrderNo.isNullOrEmpty()) {
            if (getPaymentAmt(bean.equipInfos) > 0) {
                ResultActivity.start(this, "提交成功", bean.mOrderNo)
            } else {
                ResultActivity.start(this, true, "提交成功", "费用为零无需支付")
            }
        } else {
            ResultActivity.start(this, true, "提交成功", "")
        }
    }

    private fun isUnSelectDevice() = !(isNeedSelectDevice("05"))

    private fun updateBanKCardFee() {
        bean.fee?.let { fee ->
            bankCardFeeFragment?.run {
                // When the latch is still open, every call starts one background thread that
                // blocks on await and then posts back through mainHandler, so the fragment is only
                // touched on the main thread.
                if (countDownLatch.count.toInt() == 0) {
                    updateBankCardFee(fee)
                } else {
                    // wait until the fragment's view is created, then update on the main thread
                    thread(start = true) {
                        countDownLatch.await()
                        mainHandler.post() {
                            updateBankCardFee(fee)
                        }
                    }
                }
            }
        }
    }

    private fun updateEuipInfos(equipInfos: List<EquipBean>?) {
        // The list is stored before the fragment update, so incomeAddition and getPaymentAmt use
        // it even if the fragment is not ready yet.
        bean.equipInfos = equipInfos
        feeDecviceFragment?.run {
            if (countDownLatch.count.toInt() == 0) {
                updateEquipInfo(bean.equipInfos, true, false)
            } else {
                thread(start = true) {
                    countDownLatch.await()
                    mainHandler.post() {
                        updateEquipInfo(bean.equipInfos, true, false)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A null activity does nothing, and with Gson a null bean is written as "null", which
         * initView parses back to a null mrchRegBean.
         */
        fun start(activity: Activity?, mrchRegBean: MrchRegReqBean?) {
            activity?.run {
                val intent = Intent(this, AddBankCardFeeActivity::class.java)
                intent.putExtra("MrchRegReqBean", Gson().toJson(mrchRegBean))
                startActivity(intent)
            }
        }
    }
}
