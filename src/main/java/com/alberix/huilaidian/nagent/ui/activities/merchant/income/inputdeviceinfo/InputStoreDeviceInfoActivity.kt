/*
 * Collects a merchant's device counts, per-channel fee rates and settlement timing option, then
 * sends them as one additional-income request and goes on to merchant submission. initView starts
 * three lookups: fee limits, the equipment list and settlement-time fee types. The settlement-time
 * result triggers a parameter lookup, whose codes fill the settlement-type selector. All state
 * sits in the shared InputDeviceInfoBean `bean`, whose reqBean is filled step by step: ids from
 * the intent, rates from getInputFee, the settlement fee from getInputSettAccTimeServiceFee.
 * Pressing next validates and calls incomeAddition; on success it shows an e-contract dialog or
 * submits directly, then opens ResultActivity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfo
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamView
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.widget.NumberOperatorView
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.activity_store_device_info.*

class InputStoreDeviceInfoActivity : BaseActivity(), InputStoreDeviceInfoView,ParamView,FeeView {


    private var mPresenter: InputStoreDeviceInfoPresenter?=null
    private var paramPresenter:ParamInterface?=null
    private var feePresenter:FeeInterface?=null
    // Raw parameter list from the latest parameter lookup; selectSetType searches it to turn a
    // selector label into a paramCodeValue.
    private var mParams:ArrayList<ParamInfo>?=null
    // Single holder of this screen's state (fee limits, settlement types, equipment, request bean,
    // order number), shared by every callback below.
    var bean=InputDeviceInfoBean()
    // Any operator other than the four listed yields 0.0; getPaymentAmt only uses "*".
    var calculator: (Double,Double,String) -> Double={ a: Double, b: Double,operate:String ->
        when(operate){
            "+"->a + b
            "-"->a - b
            "*"->a * b
            "/"->a / b
            else->0.0
        }

    }
    override fun getLayoutId() = R.layout.activity_store_device_info

    // Clearing first means a repeated response rebuilds the list instead of duplicating it. If
    // bean.mListSettType is null, nothing is collected and initSetType receives null.
    fun updateParamSuccess(param: ParamInfoRspParam) {
        bean.mListSettType?.clear()
        mParams= param.paramInfos
        param.paramInfos?.forEach {
            if (it.paramType == ParamType.TYPE_SETTLE_TIME_SERVICE.code){
                bean.mListSettType?.add(it.paramCode)
            }
        }
        initSetType(bean.mListSettType?.toTypedArray())
    }

    // settAccTimeTypes must be stored before getParamInfo runs, because selectSetType, reached
    // from the parameter callback, matches against this list.
    override fun updateSettFee(param: SettAccTimeServiceFeeRspParam) {
        bean.settAccTimeTypes=param.settAccTimeTypes
      getParamInfo()
    }

    private fun getSettAccTimeServiceFee(){
        feePresenter?.getSettAccTimeServiceFee(null, null, false) { updateSettFee(it) }
    }

    // reqBean is created here, before the intent ids are copied into it and before any callback
    // can fill it.
    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this)
        paramPresenter = ParamPresenter(this)
        feePresenter= FeePresenter(this)
        bean.reqBean= IncomingAdditionalReqBean()
        mPresenter?.getFee(null) { updateFee(it) }
        mPresenter?.getEquipInfo(null) { updateEuipInfos(it?.toMutableList()) }
        getSettAccTimeServiceFee()
        bean.reqBean?.let {
            it.incomLogNo = intent.getStringExtra("incomLogNo")
            it.mrchNo = intent.getStringExtra("mrchNo")
        }
        val de=intent.getStringExtra("MrchRegReqBean")

            // A serialized MrchRegReqBean overrides the ids taken from the separate intent extras.
            // When start is given a null bean, Gson writes the text null, which is non-empty;
            // fromJson then returns null, so the let block is skipped and the intent ids stay.
            if (!de.isNullOrEmpty()){
                bean.mrchRegBean= Gson().fromJson(de,MrchRegReqBean::class.java)
                bean.mrchRegBean?.let {
                    bean.reqBean?.incomLogNo=it.incomLogNo
                    bean.reqBean?.mrchNo=it.mrchNo
                }
            }
        // Placeholders shown until updateFee replaces them with defaults or editable values.
        optViewAlipay.setText("0.00%")
        optViewWechat.setText("0.00%")
        optViewUnionPayHigh.setText("0.00%")
        optViewUnionPayLow.setText("0.00%")

        btnNext.setOnClickListener {
            incomeAddition()
        }


    }
    /**
     * 初始化结算方式
     */

    private fun initSetType(mListSettType: Array<String>?){
        // Registers the selector with the current labels; a later pick calls selectSetType with
        // the chosen index.
        mPresenter?.apply {
            addSelectClick(
                this@InputStoreDeviceInfoActivity, select_settle_type, mListSettType, true
            ) { which -> selectSetType(which) }
        }
        // Auto-selects the first entry so a settlement type and fee are set even if the user never
        // opens the selector.
        if (!mListSettType.isNullOrEmpty()) selectSetType(0)
    }

    // Maps a label to a fee type in two hops: an mParams entry whose paramCode equals the label,
    // then the settAccTimeTypes entry whose settAccTimeType equals that entry's paramCodeValue.
    // For example, a label whose parameter has paramCodeValue T1 selects the type with
    // settAccTimeType T1. Mode "02" shows an editable fee row bounded by the type's min and max;
    // any other mode hides the row and fixes the fee to the type's default.
    private fun selectSetType(which: Int){
        // Expects a valid index; initSetType selects index 0 only when the list is non-empty.
        var type=bean.mListSettType?.get(which)
        select_settle_type.setText(type)
        mParams?.forEach {
            if (it.paramCode==type){
                bean.settAccTimeTypes?.forEach { setType->
                    if (setType.settAccTimeType==it.paramCodeValue){
                        bean.currentSettAccTimeType=setType
                        bean.reqBean?.settAccTimeType=setType.settAccTimeType
                        if (setType.mode=="02"){//手工录入
                            line_feeAddition.visibility= View.VISIBLE
                            optFeeAddition.setInputAble(true)
                            optFeeAddition.setHasUnit(true)
                            optFeeAddition.setOperatorVisibility(View.VISIBLE)
                            // addaAmountListener removes the watcher from an earlier selection, so
                            // switching types does not stack range checks.
                            addaAmountListener(
                                optFeeAddition,
                                setType.settAccTimeServiceFeeMin?.toDouble() ?: 0.0,
                                setType.settAccTimeServiceFeeMax?.toDouble() ?: 0.0,
                                setType.settAccTimeServiceFeeDft
                            )
                        }else{
                            line_feeAddition.visibility= View.GONE
                            optFeeAddition.setText(setType.settAccTimeServiceFeeDft?:"0.00")
                            optFeeAddition.setInputAble(false)
                            optFeeAddition.setHasUnit(true)
                            optFeeAddition.setOperatorVisibility(View.GONE)
                            bean.reqBean?.settAccTimeServiceFee=setType.settAccTimeServiceFeeDft
                        }
                    }
                }
            }
        }
    }

    // A new registration (mrchRegBean present and not isUpdate) uses the constant e-sign flag.
    // Otherwise the flag is copied from mrchRegBean, which leaves it null when there is none.
    private fun incomeAddition(){

        if (bean.mrchRegBean!=null&&!bean.mrchRegBean!!.isUpdate){
            bean.reqBean?.useESign= Constants.KEY_IS_USE_ESIGN
        }else{
            bean.reqBean?.useESign=bean.mrchRegBean?.useESign
        }

        // The settlement fee is checked first; a failure stops the request before any rate checks
        // run.
        if (!getInputSettAccTimeServiceFee()) return
        if (bean.isEditFee){
            if (getInputFee()){
                // In editable mode the rates travel inside reqBean, so no fee object is passed; in
                // fixed mode bean.fee is sent as received.
                mPresenter?.incomeAddition(bean.reqBean,null,bean.equipInfos) { incomeAdditionSucess(it) }
            }
        }else{
            mPresenter?.incomeAddition(bean.reqBean,bean.fee,bean.equipInfos) { incomeAdditionSucess(it) }
        }

    }
    private fun getInputFee():Boolean{
        bean.fee?.let {
            var alipay=optViewAlipay.getText().toString()
            var wechat=optViewWechat.getText().toString()
            var unionLow=optViewUnionPayLow.getText().toString()
            var unionHigh=optViewUnionPayHigh.getText().toString()
            if (StringUtils.isEmpty(alipay)||StringUtils.isEmpty(wechat)||StringUtils.isEmpty(unionLow)||StringUtils.isEmpty(unionHigh)) {
                ToastUtils.toast("请填写完费率")
                return false
            }else if ((alipay.toDouble()-(it.feeAliScanMax?:"0").toDouble())>0){
                ToastUtils.toast("支付宝费率超限")
                return false
            }else if (alipay.toDouble()<(it.feeAliScanMin?:"0").toDouble()){
                ToastUtils.toast("支付宝费率不能低于最低费率")
                return false
            }else if (wechat.toDouble()>(it.feeWxScanMax?:"0").toDouble()){
                ToastUtils.toast("微信费率超限")
                return false
            }else if (wechat.toDouble()<(it.feeWxScanMin?:"0").toDouble()){
                ToastUtils.toast("微信费率不能低于最低费率")
                return false
            }else if ( unionLow.toDouble()>(it.feeUnionScanFavourMax?:"0").toDouble()){
                ToastUtils.toast("银联闪付费率超限")
                return false
            }else if (unionLow.toDouble()<(it.feeUnionScanFavourMin?:"0").toDouble()){
                ToastUtils.toast("银联闪付费率不能低于最低费率")
                return false
            }else if ( unionHigh.toDouble()>(it.feeUnionScanNormalMax?:"0").toDouble()){
                ToastUtils.toast("银联大额费率超限")
                return false
            }else if ( unionHigh.toDouble()<(it.feeUnionScanNormalMin?:"0").toDouble()){
                ToastUtils.toast("银联大额费率不能低于最低费率")
                return false
            }else{
                // Rates are copied into the request only after all eight bounds pass.
                bean.reqBean?.let {req->
                    req.feeWxScan=wechat
                    req.feeAliScan=alipay
                    req.feeUnionScanNormal=unionHigh
                    req.feeUnionScanFavour=unionLow
                }
                return true
            }
        }
        return false
    }

    /**
     * 获取输入的额外结算服务费
     */
    private fun getInputSettAccTimeServiceFee():Boolean{
        if (bean.currentSettAccTimeType?.mode=="02"){
            var fee=optFeeAddition.getText().toString()
                // An empty field is reported before parsing.
                if (StringUtils.isEmpty(fee)) {
                    ToastUtils.toast("请填写额外结算服务费")
                    return false
                }
                // Bounds are inclusive and a missing bound counts as "0.00". Example: min 0.10 and
                // max 0.50 reject 0.05 and accept 0.50.
                if ((bean.currentSettAccTimeType?.settAccTimeServiceFeeMin?:"0.00").toDouble()>fee.toDouble()){
                    ToastUtils.toast("额外结算不能低于最低费率")
                    return false
                }else if((bean.currentSettAccTimeType?.settAccTimeServiceFeeMax?:"0.00").toDouble()<fee.toDouble()){
                    ToastUtils.toast("额外结算不能高于最高费率")
                    return false
                }else{
                    bean.reqBean?.settAccTimeServiceFee=fee
                }
        }else{
            bean.reqBean?.settAccTimeServiceFee=bean.currentSettAccTimeType?.settAccTimeServiceFeeDft
        }
        return true
    }


    /**
     * 设备数量选择
     */
    private fun itemDevice(inflater: LayoutInflater, name: String, defValue: Int = 0, onChange: (Int) -> Unit = {}){
        val v = inflater.inflate(R.layout.layout_item_store_device_info, llDeviceInfos, false)
        llDeviceInfos.addView(v)
        val tvTitle = v.findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_title)
        val optView = v.findViewById<NumberOperatorView>(R.id.opt_view)

        tvTitle.text=name
        optView.setText(defValue.toString())
        // 1:减 2:加
        optView.setOnOperatorClickListener {
            val value = optView.getText().toString().toInt()
            val newValue = when (it) {
                1 -> {
                    if (value > 0) (value - 1).apply { optView.setText(this.toString()) } else value
                }
                2 -> {
                    if (value < 10) (value + 1).apply { optView.setText(this.toString()) } else value
                }
                else -> value
            }
            if (value != newValue) onChange(newValue)
        }
    }


    // Each callback writes into the same EquipBean instance held in the stored list, so counts
    // chosen in the rows reach both the request and getPaymentAmt.
    override fun updateEuipInfos(equipInfos: MutableList<EquipBean>?) {
        val inflater = LayoutInflater.from(this)
        equipInfos?.forEach {
            itemDevice(inflater,it.modelName?:"") { value ->
                    it.equipNum= value
            }
        }
        bean.equipInfos = equipInfos
    }

    private fun getParamInfo(){
        val mListParamType = ArrayList<String>()
        // Only the settlement-time service parameter type is requested; updateParamSuccess filters
        // on the same code.
        mListParamType.add(ParamType.TYPE_SETTLE_TIME_SERVICE.code!!)//结算服务费
        paramPresenter?.getParamInfo(null, null, mListParamType) { updateParamSuccess(it) }
    }



    // isEditFee, set here, decides later whether incomeAddition validates typed rates or sends
    // bean.fee unchanged.
    override fun updateFee(fee: MrchFeeBean) {
        this.bean.fee=fee
        bean.isEditFee=  fee.mode=="02"
        if (bean.isEditFee){
            optViewAlipay.setInputAble(true)
            optViewAlipay.setHasUnit(true)
            optViewAlipay.setOperatorVisibility(View.VISIBLE)
            optViewWechat.setInputAble(true)
            optViewWechat.setHasUnit(true)
            optViewWechat.setOperatorVisibility(View.VISIBLE)
            optViewUnionPayHigh.setInputAble(true)
            optViewUnionPayHigh.setHasUnit(true)
            optViewUnionPayHigh.setOperatorVisibility(View.VISIBLE)
            optViewUnionPayLow.setInputAble(true)
            optViewUnionPayLow.setHasUnit(true)
            optViewUnionPayLow.setOperatorVisibility(View.VISIBLE)


            // Each channel gets its own min and max; a missing bound becomes 0.0.
            addaAmountListener(
                optViewAlipay,
                fee.feeAliScanMin?.toDouble()?:0.0,
                fee.feeAliScanMax?.toDouble()?:0.0,
                fee.feeAliScanDft)

            addaAmountListener(
                optViewWechat,
                fee.feeWxScanMin?.toDouble()?:0.0,
                fee.feeWxScanMax?.toDouble()?:0.0,
                fee.feeWxScanDft
            )
            addaAmountListener(
                optViewUnionPayHigh,
                fee?.feeUnionScanNormalMin?.toDouble()?:0.0,
                fee?.feeUnionScanNormalMax?.toDouble()?:0.0,
                fee?.feeUnionScanNormalDft
            )
            addaAmountListener(
                optViewUnionPayLow,
                fee?.feeUnionScanFavourMin?.toDouble()?:0.0,
                fee?.feeUnionScanFavourMax?.toDouble()?:0.0,
                fee?.feeUnionScanFavourDft
            )
        }else{
            // Fixed mode shows each default with a percent sign and blocks input, so getInputFee
            // is never called for these fields.
            optViewAlipay.setText(fee.feeAliScanDft+"%")
            optViewAlipay.setInputAble(false)

            optViewWechat.setText(fee.feeWxScanDft+"%")
            optViewWechat.setInputAble(false)

            optViewUnionPayHigh.setText(fee.feeUnionScanNormalDft+"%")
            optViewUnionPayHigh.setInputAble(false)

            optViewUnionPayLow.setText(fee.feeUnionScanFavourDft+"%")
            optViewUnionPayLow.setInputAble(false)



        }
    }

    // The active watcher is kept in the input's tag under the etInput id, so a later call can find
    // and remove it. The default is written after removal and before the new watcher is added, so
    // the default itself is not clamped. On focus loss, values below min are raised to min. The
    // buttons step 0.01 within min and max: with min 0.25, minus turns 0.26 into 0.25 and then
    // does nothing.
    private fun addaAmountListener(opView: NumberOperatorView,min:Double,max:Double,defValue:String?){
        val input = opView.findViewById<EditText>(R.id.etInput)
        (input.getTag(R.id.etInput) as? TextWatcher)?.let { input.removeTextChangedListener(it) }
        opView.setText(defValue?:"0.00")
        opView.run {
            val watcher = amountTextChangeWatch(min,max)
            input.setTag(R.id.etInput, watcher)
            input.addTextChangedListener(watcher)
            findViewById<EditText>(R.id.etInput).setOnFocusChangeListener(object :View.OnFocusChangeListener{
                override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                    if (!hasFocus){
                        var editTextView=findViewById<EditText>(R.id.etInput)
                        var text=editTextView.text.toString()
                        var currentValue=if (text=="") "0" else text
                        if (currentValue.toDouble()<min){
                            editTextView.setText(AmountUtil.yuan2formatYuan(min))
                        }
                    }
                }
            })
            // 1:减 2:加
            setOnOperatorClickListener {
                var currentValue = getText().toString().toDoubleOrNull() ?: 0.0
                when (it) {
                    1 -> {
                        if (currentValue > min) {
                            setText(AmountUtil.yuan2formatYuan(currentValue - 0.01))
                        }
                    }
                    2 -> {
                        if (currentValue < max) {
                            setText(AmountUtil.yuan2formatYuan(currentValue + 0.01))
                        }
                    }
                }

            }
        }
    }


    // The order number is kept for sibmitSucsee. The e-contract dialog appears only when
    // bean.hasEContract is set, the response useESign is "1" and esignStatus is "0". After
    // confirming, submitMrch uses the ids from the response; otherwise it uses the ids in reqBean.
    override fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        bean.mOrderNo=additionalRsp.orderNo

        if (bean.hasEContract&&additionalRsp.useESign=="1"&&additionalRsp.esignStatus=="0"){
            EContractDialog(mActivity!!,bean.mrchRegBean,additionalRsp.esignUrl).setOnSureListener(object : OnSureListener {
                override fun onSure() {
                   mPresenter?.submitMrch(additionalRsp.incomLogNo,additionalRsp.mrchNo) { sibmitSucsee() }
                }
            }).show(supportFragmentManager, "showEContractDialog")
        }else{
            bean.reqBean?.let { reqBean->
                mPresenter?.submitMrch(reqBean.incomLogNo,reqBean.mrchNo) { sibmitSucsee() }
            }
        }
    }

    // An order number with a positive device total opens payment. An order with a zero total shows
    // success with no payment, and no order number shows plain success.
    override fun sibmitSucsee() {
        if (!bean.mOrderNo.isNullOrEmpty()){
            if (getPaymentAmt(bean.equipInfos)>0){
                ResultActivity.start(mActivity!!,"提交成功",bean.mOrderNo)
            }else{
                ResultActivity.start(mActivity!!,true,"提交成功","费用为零无需支付")
            }
        }else{
            ResultActivity.start(mActivity!!,true,"提交成功","")
        }

    }

    /**
     * 计算支付的金额
     */
    private fun getPaymentAmt(equipInfos: List<EquipBean>?):Double{
        var value=0.0
        equipInfos?.forEach {
            value+= calculator((it.equipNum?:0).toDouble(),(it.equipPrice?:"0").toDouble(),"*")
        }
        return value
    }

    // The failure code and reason are joined as code:reason for the result screen.
    override fun incomeAdditionFail(code: String, reason: String) {
        ResultActivity.start(mActivity!!,false,"补充录入失败","$code:$reason")

    }

    // Editing s inside afterTextChanged re-enters the watcher, so stopWatch blocks that nested
    // pass. One pass either trims a third decimal, clamps to max, clamps to min, or reports
    // inRange. after runs once the guard is reset.
    private  fun amountTextChangeWatch(min: Double?=null,max: Double?=null, autoMax: Boolean?=true, autoMin: Boolean?=true, after: (Editable?) -> Unit={}, inRange: (Boolean) -> Unit={}):TextWatcher{
        return object : TextWatcher{
            var stopWatch=false
            override fun afterTextChanged(s: Editable?) {
                if (!stopWatch){
                    stopWatch=true

                    val text = s?.toString() ?: ""
                    //保留两位小数
                    val dotIndex = text.lastIndexOf('.')
                    // Counts digits after the last dot. Example: "0.123" gives dotIndex 1 and 3
                    // decimals, so the character at index 4 is deleted, leaving "0.12".
                    val decimalIndex = if (dotIndex < 0) 0 else (text.length - dotIndex - 1)
                    if (decimalIndex > 2){
                        s?.delete(dotIndex + 3, dotIndex + 4)
                    }else {
                        val amount = text.toDoubleOrNull() ?: 0.0
                        val maxAmount = max ?: 0.0
                        val minAmount = min ?: 0.0
                        // A max of 0, including a missing one, turns off the upper clamp.
                        if (autoMax == true && maxAmount > 0 && amount > maxAmount){
                            AmountUtil.yuan2formatYuan(maxAmount).apply {
                                s?.clear()
                                s?.append(this)
                            }
                        } else {
                            // The min clamp waits for exactly two decimals, so partial input can
                            // still grow. With min 0.25, "0.1" is left alone but "0.12" becomes
                            // "0.25".
                            if (autoMin == true && decimalIndex == 2 && minAmount > 0 && amount < minAmount){
                                AmountUtil.yuan2formatYuan(minAmount).apply {
                                    s?.clear()
                                    s?.append(this)
                                }
                            } else {
                                if (min != null && max != null){
                                    inRange(amount in min..max)
                                }else if (min != null){
                                    inRange(amount >= min)
                                }else if (max != null){
                                    inRange(amount <= max)
                                }
                            }
                        }
                    }
                    stopWatch=false
                    after(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }
    companion object {

        /**
         * The bean is passed as a JSON string extra, which initView parses back under the same
         * key.
         */
        fun start(activity: Activity?,mrchRegBean:MrchRegReqBean?){
            var intent= Intent(activity, InputStoreDeviceInfoActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(mrchRegBean))
            activity?.startActivity(intent)
        }
    }


}
