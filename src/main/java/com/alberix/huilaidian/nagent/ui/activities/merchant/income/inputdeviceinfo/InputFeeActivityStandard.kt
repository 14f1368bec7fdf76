/*
 * Collects a merchant's fee, settlement-time service fee, optional bank-card trade and optional
 * POS device choices during onboarding, then submits them. It decodes the registration request
 * from the launching intent, then fires several presenter requests whose callbacks write into the
 * shared `bean` and push data into the embedded fragments. Responses can arrive before a
 * fragment's view exists, so each push checks the fragment's countDownLatch and, if it is still
 * open, waits on a background thread and posts the update back through the fragment's mainHandler.
 * The next button validates the fragments in a fixed order, sends incomeAddition, then either
 * starts e-signing or submits the merchant, and finally opens ResultActivity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.app.Activity
import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.common.isNeedSelectDevice
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackOrderEvent
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.FeeDeviceInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.ScanFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.SettAccTimeServiceFeeFragment
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_input_fee_standard.*

class InputFeeActivityStandard:BaseActivity() {

    // Runs the fee and equipment lookups, incomeAddition and submitMrch; every call is skipped
    // while it is null.
    private var mPresenter: InputStoreDeviceInfoPresenter? = null
    private var paramPresenter:ParamInterface? = null
    private var feePresenter:FeeInterface? = null

    // Decoded from the intent extra in initView; stays null when the extra is missing or empty,
    // and its orgNo then reaches every lookup as null.
    var mrchRegBean: MrchRegReqBean? = null
    var bankCardFeeFragment: BankCardFeeFragment? = null
    var scanFeeFragment: ScanFeeFragment? = null
    var setServiceFeeFragment:SettAccTimeServiceFeeFragment? = null
    var feeDecviceFragment: FeeDeviceInfoFragment? = null
    // One state object shared with the fragments, which receive it by reference and read or fill
    // it (updateScanFeeData, initSetType, getInputBean, getInputSettAccTimeServiceFee).
    var bean: InputDeviceInfoBean = InputDeviceInfoBean()
    companion object {
        // Serializes the bean with Gson under the key "MrchRegReqBean", which must match the key
        // read in initView; nothing starts when activity is null.
        fun start(
                activity: Activity?,
                mrchRegBean: MrchRegReqBean?
        ) {
            val intent = Intent(activity, InputFeeActivityStandard::class.java)
            intent.putExtra(
                    "MrchRegReqBean",
                    Gson().toJson(mrchRegBean)
            )
            activity?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_fee_standard
    }

    override fun getTitleId(): Int {
        return R.string.comm_income_merchant_fee
    }

    override fun initView() {
        // Presenters are created before the requests below, which call through them.
        mPresenter = InputStoreDeviceInfoPresenter(this)
        paramPresenter = ParamPresenter(this)
        feePresenter = FeePresenter(this)
        bankCardFeeFragment = BankCardFeeFragment()
        scanFeeFragment = ScanFeeFragment()
        bean?.let {
            // Only incomLogNo, mrchNo and useESign are copied into bean.reqBean, and the copies
            // are skipped when reqBean is null.
            val mrchRegReqBeanStr = intent.getStringExtra("MrchRegReqBean")
            if(!mrchRegReqBeanStr.isNullOrEmpty()){
                mrchRegBean = Gson().fromJson(
                        mrchRegReqBeanStr,
                        MrchRegReqBean::class.java
                )
                mrchRegBean?.let { mrchRegReqBean ->
                    it.reqBean?.incomLogNo = mrchRegReqBean.incomLogNo
                    it.reqBean?.mrchNo = mrchRegReqBean.mrchNo
                    it.reqBean?.useESign = mrchRegReqBean.useESign
                }
            }
        }
        mPresenter?.getFee(mrchRegBean?.orgNo){
            updateFee(it)
        }
        // Starts a chain: settlement-time fee, then updateSettFee, then getParamInfo, then
        // updateParamSuccess.
        getSettAccTimeServiceFee()
        // Device info is requested only in device mode; the same check at the fragment step
        // decides whether feeDecviceFragment exists, so without it every device-fragment update is
        // skipped.
        if(!isUnSelectDevice()){
            mPresenter?.getEquipInfo(mrchRegBean?.orgNo){
                updateEuipInfos(it)
            }
        }
        // Fragments are committed after the requests were issued, which is why the callbacks must
        // tolerate views that are not created yet.
        val child = supportFragmentManager.beginTransaction()
        child.replace(
                R.id.frameBankCardFee,
                bankCardFeeFragment ?: BankCardFeeFragment()
        )
        child.replace(
                R.id.frameScanFee,
                scanFeeFragment ?: ScanFeeFragment()
        )
        setServiceFeeFragment = SettAccTimeServiceFeeFragment()
        child.replace(
                R.id.frameSetServiceFee,
                setServiceFeeFragment ?: SettAccTimeServiceFeeFragment()
        )
        if(!isUnSelectDevice()){
            feeDecviceFragment = FeeDeviceInfoFragment()
            child.replace(
                    R.id.frameEquipInfo,
                    feeDecviceFragment ?:FeeDeviceInfoFragment()
            )
        }
        child.commit()
        btnNext.onClick {
            incomeAddition()
        }
        // The toggle callback flips the stored flag instead of reading the button, so
        // bean.openBankCard stays the source of truth.
        itemOpenBankCardTrade.setToggleButton {
            //用户主动设置开闭时，设置一个反转
            changeSwitch()
        }
    }

    // Example: with openBankCard false, a tap sets it to true, shows frameBankCardFee and tells
    // the device fragment bank-card trade is on if isSupportBankCard holds.
    private fun changeSwitch() {
        bean.openBankCard = !bean.openBankCard
        setSwitchValue(bean.openBankCard)
    }

    fun updateEuipInfos(
            list: List<EquipBean>?
    ) {
        // The list is stored first so submission sends it even if the fragment is absent.
        bean?.equipInfos = list
        feeDecviceFragment?.apply {
            let { fragment ->
                if(fragment.countDownLatch.count.toInt() == 0){
                    fragment.updateEquipInfo(
                            bean.equipInfos,
                            bean?.isSupportBankCard == true && bean.openBankCard == true
                    )
                }else {
                    // Otherwise a new thread blocks on the latch and posts back to the main
                    // handler, so the view update runs on the main thread; each pending update
                    // starts its own thread.
                    Thread {
                        fragment.countDownLatch.await()
                        fragment.mainHandler.post {
                            fragment.updateEquipInfo(
                                    bean.equipInfos,
                                    bean?.isSupportBankCard == true && bean.openBankCard == true
                            )
                        }
                    }.start()
                }
            }
        }
    }

    private fun updateFee(fee: MrchFeeBean) {
        // The fee is stored before the fragment updates because updateBanKCardFee reads bean.fee
        // afterwards.
        bean.fee = fee
        scanFeeFragment?.let { fragment ->
            if(fragment.countDownLatch.count.toInt() == 0){
                fragment.updateScanFeeData(bean)
            }else {
                // wait until the fragment's view has been created
                Thread {
                    fragment.countDownLatch.await()
                    fragment.mainHandler.post {
                        fragment.updateScanFeeData(bean)
                    }
                }.start()
            }
        }
        updateBanKCardFee()
    }

    private fun updateSettFee(settAccTimeServiceFeeRspParam: SettAccTimeServiceFeeRspParam) {
        // The parameter request is sent only after this response succeeds, so the settlement types
        // list depends on both calls.
        bean.settAccTimeTypes = settAccTimeServiceFeeRspParam.settAccTimeTypes
        getParamInfo()
    }

    private fun getSettAccTimeServiceFee() {
        feePresenter?.apply {
            // The null and false arguments are passed through unchanged to the presenter.
            getSettAccTimeServiceFee(mrchRegBean?.orgNo, null, false){
                updateSettFee(it)
            }
        }
    }

    private fun getParamInfo() {
        val list = arrayListOf<String>()
        // Only the settle-time service parameter type is requested.
        list.add(ParamType.TYPE_SETTLE_TIME_SERVICE.code!!)
        paramPresenter?.apply {
            getSetAccParamInfo(
                    mrchRegBean?.orgNo, null, list
            ){
                updateParamSuccess(it)
            }
        }
    }

    // Rebuilds mListSettType from the paramCode of each info whose type matches; e.g. three infos
    // with two matching give two entries. If the list is null nothing is collected.
    fun updateParamSuccess(param: ParamInfoRspParam) {
        bean.mListSettType?.clear()
        bean.mParams = param.paramInfos
        param.paramInfos?.let {
            for (info in it){
                if (info.paramType == ParamType.TYPE_SETTLE_TIME_SERVICE.code) {
                    bean.mListSettType?.add(info.paramCode)
                }
            }
        }
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 0; with no entries
        // the fragment is not re-initialized and keeps its previous types.
        if (bean.mListSettType?.size?:0 > 0){
            setServiceFeeFragment?.initSetType(bean,bean.mListSettType?.toTypedArray())
        }
    }

    // With bank-card support the toggle is shown and both the switch and the frame follow the
    // stored flag; the fragment receives fees only once bean.fee is set. Without support both
    // views are hidden.
    private fun updateBanKCardFee() {
        if(bean.isSupportBankCard){
            itemOpenBankCardTrade.visibility = View.VISIBLE
            setSwitchValue(bean.openBankCard)
            if(bean.openBankCard){
                frameBankCardFee.visibility = View.VISIBLE
            } else {
                frameBankCardFee.visibility = View.GONE
            }
            val feeData = bean.fee
            if (feeData != null) {
                bankCardFeeFragment?.apply {
                    let { fragment ->
                        if(fragment.countDownLatch.count.toInt() == 0){
                            fragment.updateBankCardFee(
                                    feeData
                            )
                        }else {
                            Thread {
                                fragment.countDownLatch.await()
                                fragment.mainHandler.post {
                                    fragment.updateBankCardFee(
                                            feeData
                                    )
                                }
                            }.start()
                        }
                    }
                }
            }
        } else {
            itemOpenBankCardTrade.visibility = View.GONE
            frameBankCardFee.visibility = View.GONE
        }
    }

    // Reached from the e-contract dialog's confirm button and from onActivityResult.
    private fun doSubmitMrch(
            incomlogNo: String?,
            mrchNo: String?
    ) {
        mPresenter?.submitMrch(
                incomlogNo, mrchNo
        ) {
            sibmitSucsee()
        }
    }


    // Checks run left to right with short-circuiting, so after the first failure later fragments
    // are not validated; getBankCardFee also writes openBankCardTrade into reqBean before the
    // request.
    private fun incomeAddition() {
        if(
            if (isUnSelectDevice()) {
                getBankCardFee() && getInputSettAccTimeServiceFee()
            } else {
                getInputSettAccTimeServiceFee() && getBankCardFee() && getEquipCunt()
            }
        ) {
            bean.let {
                // When the fee level is being edited, the scan fragment's input must validate and
                // fee is sent as null; otherwise the fetched bean.fee is sent unchanged.
                if(bean.isEditFee){//调整费率档次
                    if(!getInputFee()) return
                    mPresenter?.incomeAddition(
                            it.reqBean, null,
                            it.equipInfos
                    ){
                        incomeAdditionSucess(it)
                    }
                }else{
                    mPresenter?.incomeAddition(
                            it.reqBean, it.fee,
                            it.equipInfos
                    ){
                        incomeAdditionSucess(it)
                    }
                }
            }
        }
    }

    // True when isNeedSelectDevice returns false for "05"; this single check switches device
    // handling on or off throughout the activity.
    private fun isUnSelectDevice():Boolean{
        return !isNeedSelectDevice("05")
    }

    private fun incomeAdditionSucess(rsp:AdditionalRsp) {
        // The order number is stored before branching because sibmitSucsee reads it later.
        bean.mOrderNo = rsp.orderNo
        // E-signing is needed only when useESign is "1" and esignStatus is "0"; submission then
        // waits for the dialog confirm or onActivityResult instead of happening here.
        if (rsp.useESign == "1" && rsp.esignStatus == "0") {
            if (rsp.isH5ESign) {
                showH5ESign(rsp.esignH5Url)
            } else {
                showEContractDialog(
                        mrchRegBean, rsp.esignUrl,
                        rsp.incomLogNo, rsp.mrchNo
                )
            }
        }
        else {
            // Without e-signing, submission uses the numbers in bean.reqBean and is skipped when
            // reqBean is null.
            bean.reqBean?.let {
                mPresenter?.submitMrch(
                        it.incomLogNo, it.mrchNo
                ) {
                    sibmitSucsee()
                }
            }
        }
        // Tracking runs in device mode regardless of which e-sign branch was taken.
        if(!isUnSelectDevice()){
            getTAInstance()?.apply {
                trackOrderEvent(this,bean?.equipInfos,mrchRegBean?.mrchNo,"商户进件操作的设备下单",bean.mOrderNo)
            }
        }
    }

    private fun showH5ESign(str: String?) {
        NagentHelpActivity.start(this, "电子合同签约", str)
    }

    private fun showEContractDialog(
            mrchRegReqBean: MrchRegReqBean?,
            esignUrl: String?,
            incomlogNo: String?,
            mrchNo: String?
    ) {
        val eContractDialog =
                EContractDialog(mrchRegReqBean, esignUrl).setOnSureListener(object :
                        OnSureListener {
                    override fun onSure() {
                        doSubmitMrch(incomlogNo, mrchNo)
                    }
                })
        eContractDialog.show(supportFragmentManager, "showEContractDialog")
    }

    private fun sibmitSucsee() {
        // No order number or no device mode gives a plain success; otherwise a positive
        // getPaymentAmt over the devices shows the order for payment, and zero or less shows the
        // no-payment message.
        if(bean.mOrderNo.isNullOrEmpty() || isUnSelectDevice()){
            ResultActivity.start(
                    this, true, "提交成功",""
            )
        }else{
            if(getPaymentAmt(bean.equipInfos)>0){
                ResultActivity.start(
                        this, "提交成功", bean.mOrderNo
                )
            }else{
                ResultActivity.start(
                        this, true, "提交成功","费用为零无需支付"
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 2 submits using mrchRegBean's numbers rather than those returned by
        // incomeAddition.
        if (resultCode == 2) {
            doSubmitMrch(
                    mrchRegBean?.incomLogNo,
                    mrchRegBean?.mrchNo
            )
        }
    }

    private fun getEquipCunt(): Boolean {
        var isCanAddition = false
        // A null fragment yields null, which counts as no POS selected and shows the toast.
        val isSelectPOS = feeDecviceFragment?.isSelectPos()
        if (isSelectPOS == true) {
            isCanAddition = true
        } else {
            ToastUtils.toast("请选择POS机设备")
            return false
        }
        return isCanAddition
    }

    private fun getBankCardFee(): Boolean {
        // Fee input is validated only when bank-card trade is both supported and switched on; a
        // null fragment then blocks submission by returning false.
        if(bean?.isSupportBankCard == true && true == bean?.openBankCard){
            bean?.reqBean?.openBankCardTrade = "1"
            return bankCardFeeFragment?.getInputBankCardFee(
                    bean?.reqBean, bean?.fee
            ) ?:false
        } else {
            bean?.reqBean?.openBankCardTrade = "0"
        }
        return true
    }

    private fun getInputFee():Boolean {
        // A missing fragment returns false, which stops submission.
        return  scanFeeFragment?.getInputBean(bean) ?:false
    }

    private fun getInputSettAccTimeServiceFee():Boolean {
        // A missing fragment returns false; since this runs in both branches of incomeAddition, it
        // blocks every submission.
        return  setServiceFeeFragment?.getInputSettAccTimeServiceFee(bean) ?:false
    }

    private fun setSwitchValue(openBankCard: Boolean?) {
        val buttonOpenBankCardTrade = itemOpenBankCardTrade.getToggleButton()
        buttonOpenBankCardTrade?.apply {
            // A null value unchecks the button but leaves the frame's visibility unchanged.
            isChecked = openBankCard ?:false
        }
        if (openBankCard == false){
            frameBankCardFee.visibility = View.GONE
        }else if(openBankCard == true){
            frameBankCardFee.visibility = View.VISIBLE
        }
        // The device fragment gets the new bank-card state through the same latch-wait and
        // main-handler pattern as updateEuipInfos.
        feeDecviceFragment?.apply {
            let { fragment ->
                if(fragment.countDownLatch.count.toInt() == 0){
                    fragment.updateEquipInfo(
                            bean.equipInfos,
                            bean.isSupportBankCard == true && openBankCard == true
                    )
                }else {
                    Thread {
                        fragment.countDownLatch.await()
                        fragment.mainHandler.post {
                            fragment.updateEquipInfo(
                                    bean.equipInfos,
                                    bean.isSupportBankCard == true && openBankCard == true
                            )
                        }
                    }.start()
                }
            }
        }
    }
}
