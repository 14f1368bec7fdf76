/*
 * Lets a user edit a merchant's fees and resubmit the merchant. initView reads the merchant
 * identifiers from the launching intent, places three fee fragments and starts two independent
 * loads: the merchant fee, which is pushed into the scan and bank card fragments, and the
 * settlement-time service fee, whose result triggers a parameter lookup that fills the settlement
 * type list. All loaded and entered data is gathered in one shared InputDeviceInfoBean. The next
 * button validates the fragments, then chains modifyApplaction, incomeAddition and submitMrch
 * through callbacks, ending on a success result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.FeeInterface
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.FeePresenter
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputStoreDeviceInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.ScanFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.SettAccTimeServiceFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.waitViewCreated
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.onClick

class ModifyMerchantFeeInfoActivity : BaseActivity() {


    companion object {

        private const val KEY_INCOME_LOGNO = "KEY_INCOME_LOGNO"
        private const val KEY_MRCHNO = "KEY_MRCHNO"
        private const val KEY_ORG_NO = "KEY_ORG_NO"
        private const val KEY_OPEN_BANK_CARD_TRADE = "KEY_OPEN_BANK_CARD_TRADE"

        /**
         * Every extra may be null; the bank card section is shown only when openBankCardTrade is
         * exactly "1".
         */
        fun start(activity: Activity, incomLogNo: String?, mrchNo: String?, orgNo: String?, openBankCardTrade: String?) {
            val intent = Intent(activity, ModifyMerchantFeeInfoActivity::class.java)
            intent.putExtra(KEY_INCOME_LOGNO, incomLogNo)
            intent.putExtra(KEY_MRCHNO, mrchNo)
            intent.putExtra(KEY_ORG_NO, orgNo)
            intent.putExtra(KEY_OPEN_BANK_CARD_TRADE, openBankCardTrade)
            activity.startActivity(intent)
        }
    }

    override fun getTitleId(): Int = R.string.comm_modify_merchant_fee

    override fun getLayoutId(): Int = R.layout.activity_modify_merchant_fee


    var bankCardFeeFragment: BankCardFeeFragment? = null
    var scanFeeFragment: ScanFeeFragment? = null
    var setServiceFeeFragment: SettAccTimeServiceFeeFragment? = null
    private var mPresenter: InputStoreDeviceInfoPresenter? = null
    private var paramPresenter: ParamInterface? = null
    private var feePresenter: FeeInterface? = null

    private var orgNo: String? = null
    private var openBankCardTrade: String? = null

    /**
     * Shared state that every load callback and the submit path read and write, so the fragments
     * and requests all see the same request bean, fee and settlement types.
     */
    var bean = InputDeviceInfoBean()

    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this)
        paramPresenter = ParamPresenter(this)
        feePresenter = FeePresenter(this)

        bankCardFeeFragment = BankCardFeeFragment()
        scanFeeFragment = ScanFeeFragment()
        bean.reqBean.incomLogNo = intent.getStringExtra(KEY_INCOME_LOGNO)
        bean.reqBean.mrchNo = intent.getStringExtra(KEY_MRCHNO)
        orgNo = intent.getStringExtra(KEY_ORG_NO)
        openBankCardTrade = intent.getStringExtra(KEY_OPEN_BANK_CARD_TRADE)
        // Both flags come from the same value, so they are either both true ("1") or both false
        // (null, "0" or anything else).
        bean.isSupportBankCard = "1" == openBankCardTrade
        bean.openBankCard = "1" == openBankCardTrade

        // The requests start before the fragment transaction below is committed, so their
        // callbacks can arrive before the fragment views exist; the update methods defer through
        // waitViewCreated for that reason.
        mPresenter?.getFee(orgNo) {
            updateFee(it)
        }
        getSettAccTimeServiceFee()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameBankCardFee, bankCardFeeFragment
                ?: BankCardFeeFragment())
        transaction.replace(R.id.frameScanFee, scanFeeFragment ?: ScanFeeFragment())
        val fragment = SettAccTimeServiceFeeFragment()
        transaction.replace(R.id.frameSetServiceFee, fragment)
        setServiceFeeFragment = fragment
        transaction.commit()
        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        btnNext.onClick {
            incomeAddition()
        }
    }


    //更新费率信息
    private fun updateFee(fee: MrchFeeBean) {
        bean.fee = fee

        // The scan fee fragment is filled whatever the bank card flags say.
        scanFeeFragment?.waitViewCreated {
            updateScanFeeData(bean)
        }
        updateBanKCardFee()
    }

    private fun updateBanKCardFee() {
        // The frame stays visible only when both flags are true; with either false it is set to
        // GONE.
        if (bean.isSupportBankCard) {
            val frameBankCardFee = findViewById<FrameLayout>(R.id.frameBankCardFee)
            frameBankCardFee.visibility = if (bean.openBankCard) View.VISIBLE else View.GONE
            val fee = bean.fee
            // With no fee loaded yet, the bank card fragment keeps whatever it currently shows.
            if (fee != null) {
                bankCardFeeFragment?.waitViewCreated {
                    updateBankCardFee(fee)
                }
            }
        } else {
            val frameBankCardFee = findViewById<FrameLayout>(R.id.frameBankCardFee)
            frameBankCardFee.visibility = View.GONE
        }
    }

    private fun getSettAccTimeServiceFee() {
        feePresenter?.getSettAccTimeServiceFee(orgNo, null, false) {
            updateSettFee(it)
        }
    }

    private fun updateSettFee(param: SettAccTimeServiceFeeRspParam) {
        // The settlement types are stored before the parameter request, so they are already in the
        // bean when initSetType runs from that request's callback.
        bean.settAccTimeTypes = param.settAccTimeTypes
        getParamInfo()
    }

    private fun getParamInfo() {
        val paramCodes = ArrayList<String>()
        // Throws a NullPointerException if the parameter type has no code.
        paramCodes.add(ParamType.TYPE_SETTLE_TIME_SERVICE.code!!)
        paramPresenter?.getSetAccParamInfo(orgNo, null, paramCodes) {
            updateParamSuccess(it)
        }
    }

    /**
     * Rebuilds the settlement type list from scratch on each response. For example, parameters
     * typed [settle-time, other, settle-time] add two paramCodes. If mListSettType is null,
     * nothing is collected and the fragment is never initialised.
     */
    fun updateParamSuccess(param: ParamInfoRspParam) {
        bean.mListSettType?.clear()
        bean.mParams = param.paramInfos
        val paramInfos = param.paramInfos
        if (paramInfos != null) {
            for (paramInfoBean in paramInfos) {
                if (ParamType.TYPE_SETTLE_TIME_SERVICE.code == paramInfoBean.paramType) {
                    bean.mListSettType?.add(paramInfoBean.paramCode)
                }
            }
        }
        // With zero matching codes the settlement fragment is left uninitialised.
        if ((bean.mListSettType?.size ?: 0) > 0) {
            setServiceFeeFragment?.waitViewCreated {
                //根据服务器返回的数据 初始化结算周期费用的显示
                initSetType(bean, bean.mListSettType?.toTypedArray())
            }
        }
    }


    /**
     * Returns false when the fragment is missing, which blocks submission.
     */
    private fun getInputFee() = scanFeeFragment?.getInputBean(bean) ?: false

    //银行卡刷卡费率
    private fun getBankCardFee(): Boolean {
        // Writes the trade flag into the request as a side effect. When bank card trade is off,
        // the request is marked "0" and validation passes without reading the fragment.
        return if (bean.isSupportBankCard && bean.openBankCard) {
            bean.reqBean.openBankCardTrade = "1"
            bankCardFeeFragment?.getInputBankCardFee(bean.reqBean, bean.fee) ?: false
        } else {
            bean.reqBean.openBankCardTrade = "0"
            true
        }
    }

    //结算费率
    private fun getInputSettAccTimeServiceFee() = setServiceFeeFragment?.getInputSettAccTimeServiceFee(bean)
            ?: false

    //提交入件申请
    private fun incomeAddition() {
        // Validation runs in a fixed order (bank card, then settlement, then scan fee), and the
        // first input that fails stops submission before any request is made.
        //银行卡刷卡费率输入
        if (!getBankCardFee())
            return
        //结算周期相关费率输入
        if (!getInputSettAccTimeServiceFee())
            return
        // Only the edit branch validates the scan fee input, and it then passes a null fee to
        // incomeAddition. The other branch sends the fee loaded from the server unchanged.
        if (bean.isEditFee) {
            //获取输入的费率信息
            if (!getInputFee())
                return
            // incomeAddition runs only inside modifyApplaction's callback. A missing merchant
            // number is sent as an empty string.
            mPresenter?.modifyApplaction(bean.reqBean?.mrchNo ?: "") {
                mPresenter?.incomeAddition(bean.reqBean, null, bean.equipInfos) {
                    incomeAdditionSucess(it)
                }
            }
        } else {
            mPresenter?.modifyApplaction(bean.reqBean?.mrchNo ?: "") {
                mPresenter?.incomeAddition(bean.reqBean, bean.fee, bean.equipInfos) {
                    incomeAdditionSucess(it)
                }
            }
        }
    }

    /**
     * The order number is kept on the bean. Submission then uses the log number and merchant
     * number from this response, not the ones from the intent.
     */
    fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        bean.mOrderNo = additionalRsp.orderNo
        gotoSubmit(additionalRsp.incomLogNo, additionalRsp.mrchNo)
    }

    //提交商户信息
    private fun gotoSubmit(incomLogNo: String?, mrchNo: String?) {
        mPresenter?.submitMrch(incomLogNo, mrchNo) {
            submitSuccess()
        }
    }

    private fun submitSuccess() {
        // Opens the success screen. This activity does not finish itself here.
        ResultActivity.start(this, true, "提交成功", "")
    }
}
