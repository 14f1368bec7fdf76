/*
 * Presenter and helpers shared by the merchant income screens. The presenter checks a settlement
 * bank card against name and ID number and looks up a company by licence number, both through
 * PostarUtil. Both results are kept in shared fields, so one pending callback can wait until the
 * requested checks have answered. It also loads the organisation tree, checks card BINs, opens the
 * fee screen, registers, modifies and submits merchants, and runs OCR with timing-tracking events.
 * RxJava subscriptions are tied to the presenter through autoClose. The top-level functions copy
 * text between input fields, pick image paths for submission and hit-test screen touches.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.app.Activity

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ta.MerInfoType
import com.alberix.huilaidian.nagent.ta.VerifyMeiInfoBean
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackVerifyMeiInfo
import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.trans.IOcrService
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.impl.CheckCardBinImpl
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeImpl
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeInterface
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.OrgBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.getCompanyErrorList
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.disposables.Disposable

import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.postar.certification.PostarUtil
import net.welvenia.android.postar.certification.isSuccess
import net.welvenia.android.postar.certification.notFound

import org.json.JSONObject
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.StringUtils
import net.welvenia.android.uikit.form.UIKitFormItemInput

/**
 * Open base presenter that holds mView for progress and error display. It owns the verification
 * state that checkAndCertYs, checkAndCompanyQuery and checkYsOrCompanyAndNext read and write
 * together.
 */
open class BaseInputMrchInfoPresenter(var mView: IBaseView) {

    private val TAG: String = javaClass.simpleName
    /**
     * Built lazily on first use and bound to mView, as are equipInterface, bankCardFeeInterface
     * and checkCardBinInterface.
     */
    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(mView) }
    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }

    /**
     * 是否执行得到银联信息回调
     */
    private var onYsCertAndCompanyInfoCallback: ((CertServiceResp?, CompanyQueryResp?) -> Unit)? =
            null
    /**
     * 银联三要素查询记录
     */
    private var lastYsCertResp: CertServiceResp? = null
    /**
     * 公司查询记录
     */
    private var lastCompanyResp: CompanyQueryResp? = null
    /**
     * 银联认证任务
     */
    private var ysDisposable: Disposable? = null
    /**
     * 公司查询任务
     */
    private var companyQueryDisposable: Disposable? = null

    private val bankCardFeeInterface: BankCardFeeInterface by lazy { BankCardFeeImpl(mView) }
    //检查卡bin
    private val checkCardBinInterface : CheckCardBinImpl by lazy { CheckCardBinImpl(mView) }

    /**
     * Both services are created eagerly, when the presenter is constructed.
     */
    private val ocrService = IOcrService.newService()
    private val orgservice = IOrgService.newService()

    /**
     * Caches company query results by company name. checkAndCompanyQuery reuses an entry only if
     * it reports isSuccess or notFound, so other outcomes are queried again next time.
     */
    private val companyRespMap = HashMap <String, CompanyQueryResp>()

    /**
     * Runs on every presenter construction, so PostarUtil has its URL and key before any
     * certification or company query is started.
     */
    init {
        PostarUtil.config {
            baseUrl = Constants.URL_CERTIFICATION
            publicKey = Constants.CERT_PUBLIC_KEY
        }
    }

    /**
     * 银行卡三要素认证，发起认证时返回 true
     */

    fun checkAndCertYs(accountNo: String ?=null,name: String?=null,idCard: String?=null): Boolean {
        // Returns false without a request when any input is null or empty, or when checkBankCard
        // rejects the number. Otherwise it starts the asynchronous check and returns true.
        TLog.w("BaseInputMrchInfoPresenter", "checkAndCertYs", "checkAndCertYs 校验信息:accountNo=$accountNo|name=$name|idCard=$idCard")

        val bankCardCheck = CheckBankCardUtils.checkBankCard(accountNo ?: "")
        // A null accountNo reaches checkBankCard as an empty string, and the null check here
        // rejects it as well.
        return if (accountNo.isNullOrEmpty() || name.isNullOrEmpty() || idCard.isNullOrEmpty() || !bankCardCheck) {
            TLog.w(TAG, "checkAndCertYs", "accountNo,name,idCard 任何一个校验失败是不发起要素认证:accountNo=$accountNo,name=$name,idCard=$idCard")

            // Clearing the old result means a waiting combined callback sees the card check as not
            // answered.
            lastYsCertResp = null
            false
        } else {
            // Any earlier card check still running is disposed first, so its late answer cannot
            // overwrite the newer lastYsCertResp.
            ysDisposable?.let { if (!it.isDisposed) it.dispose() }
            lastYsCertResp = null
            TLog.w(TAG, "checkAndCertYs", "accountNo,name,idCard 开始三要素校验:accountNo=$accountNo,name=$name,idCard=$idCard")
            ysDisposable = PostarUtil.certService(accountNo,name,idCard)
                    .async()
                    .subscribe({
                        // The result is stored before the callback runs, so the callback gets it
                        // together with whatever company result is already held.
                        lastYsCertResp = it
                        onYsCertAndCompanyInfoCallback?.invoke(lastYsCertResp, lastCompanyResp)

                        //银行卡三要素校验埋点
                        val verifyMeiInfoBean = VerifyMeiInfoBean()
                        verifyMeiInfoBean.merInfoType = MerInfoType.BANKCARD_THREE_ELEMENT.getTypeName()
                        verifyMeiInfoBean.actionResult = "成功"
                        verifyMeiInfoBean.failReason = ""
                        if (it.isSuccess())
                            verifyMeiInfoBean.verifyResult.add("校验成功")
                        else{
                            // A failed check is recorded against all three fields at once, because
                            // the response does not single out which one is wrong.
                            verifyMeiInfoBean.verifyResult.add(MerInfoType.SETT_NAME.getTypeName())
                            verifyMeiInfoBean.verifyResult.add(MerInfoType.SETT_ID.getTypeName())
                            verifyMeiInfoBean.verifyResult.add(MerInfoType.BANK_CARD_NO.getTypeName())
                        }

                            getTAInstance()?.trackVerifyMeiInfo(verifyMeiInfoBean)
                    }, {
                        it.printStackTrace()
                        val verifyMeiInfoBean = VerifyMeiInfoBean()
                        verifyMeiInfoBean.merInfoType = MerInfoType.BANKCARD_THREE_ELEMENT.getTypeName()
                        verifyMeiInfoBean.actionResult = "失败"
                        verifyMeiInfoBean.failReason = it.message

                        getTAInstance()?.trackVerifyMeiInfo(verifyMeiInfoBean)
                        // On a request error, a built response with a fixed status replaces the
                        // missing one. The waiting callback still gets a non-null card result and
                        // can finish instead of waiting forever.
                        lastYsCertResp = CertServiceResp().apply { status = "00" }
                        onYsCertAndCompanyInfoCallback?.invoke(lastYsCertResp, lastCompanyResp)
                    })
            // The subscription is tied to this presenter through autoClose.
            ysDisposable?.autoClose(this)
            true
        }
    }


    /**
     * Returns true only when a new network query is started. An empty name, or a cached success or
     * not-found answer, returns false; the cached case calls the pending callback straight away.
     */
    fun checkAndCompanyQuery(companyName: String,busLicName: String ?=null,mrchIdName: String ?=null): Boolean {
        return if (companyName.isEmpty()) {
            TLog.w(TAG,"checkAndCompanyQuery","companyName 校验失败不发起营业执照信息校验:companyName=$companyName")
            lastCompanyResp = null
            false
        } else {
            val companyResp = companyRespMap[companyName]
            if(companyResp != null && (companyResp.isSuccess() || companyResp.notFound())){
                TLog.w(TAG,"checkAndCompanyQuery","companyName 前面执行过校验:companyName=$companyName")
                lastCompanyResp = companyResp
                // This synchronous call can finish checkYsOrCompanyAndNext before that method
                // decides whether to show progress.
                onYsCertAndCompanyInfoCallback?.invoke(lastYsCertResp, lastCompanyResp)
                false
            }else {
                lastCompanyResp = null
                companyQueryDisposable = PostarUtil
                        .companyQuery(companyName)
                        .async()
                        .subscribe({
                            // Every answer is cached under the company name, whatever it reports.
                            companyRespMap[companyName] = it
                            lastCompanyResp = it
                            onYsCertAndCompanyInfoCallback?.invoke(lastYsCertResp, lastCompanyResp)
                            //营业执照校验
                            val verifyMeiInfoBean = VerifyMeiInfoBean()
                            verifyMeiInfoBean.merInfoType = MerInfoType.LICENSE.getTypeName()
                            verifyMeiInfoBean.actionResult = "成功"
                            // 根据验证结果重新赋值
                            verifyMeiInfoBean.verifyResult =
                                    getCompanyErrorList(it, busLicName, mrchIdName).toMutableList()

                            getTAInstance()?.trackVerifyMeiInfo(verifyMeiInfoBean)
                        }, {
                            it.printStackTrace()
                            //营业执照校验
                            val verifyMeiInfoBean = VerifyMeiInfoBean()
                            verifyMeiInfoBean.merInfoType = MerInfoType.LICENSE.getTypeName()
                            verifyMeiInfoBean.actionResult = "失败"
                            verifyMeiInfoBean.failReason = it.message

                            getTAInstance()?.trackVerifyMeiInfo(verifyMeiInfoBean)
                            // A request error stores a built response under the name, so the
                            // waiting callback gets a non-null company result. On the next call,
                            // the cache test decides whether this entry is reused or the query
                            // runs again.
                            lastCompanyResp = CompanyQueryResp().apply {
                                state = "01"
                            }.also {
                                companyRespMap[companyName] = it
                            }
                            onYsCertAndCompanyInfoCallback?.invoke(lastYsCertResp, lastCompanyResp)
                        })
                companyQueryDisposable?.autoClose(this)
                true
            }
        }
    }



    /**
     * 校验机构
     */
    fun checkOrgNo(reqBean: MrchRegReqBean?): Boolean {

        // Validation only happens when isUpdate is exactly false. A null reqBean, or a null or
        // true isUpdate, skips it and returns true.
        if(reqBean?.isUpdate == false) {

        val orgNo = reqBean?.orgNo ?: ""

        // With a non-update bean whose orgNo is null or empty, the user gets a toast and the
        // method returns false.
        if (orgNo.isNullOrEmpty()){
            ToastUtils.toast("请选择落地机构")
            return false
        }
        }
        return true

    }

    /**
     * 检查银联和公司信息
     */
    fun checkYsOrCompanyAndNext(withYs:Boolean = true, withCompany: Boolean = false, merchReqBean: MrchRegReqBean, callback: (CertServiceResp?, CompanyQueryResp?) -> Unit) {
        // The registered callback sets this flag when the required results are already present
        // during the calls below, which stops a progress dialog from appearing after the flow has
        // finished.
        var isInvoke = false

        // This callback is single-use. It clears itself only after calling the caller's callback,
        // and every completion of checkAndCertYs or checkAndCompanyQuery goes through it.
        onYsCertAndCompanyInfoCallback = ysCallback@{ certResp, companyResp ->
            mView.hideProgress()
            // Fires only when each requested check has a non-null result. Example: withYs=true and
            // withCompany=false fires once certResp is non-null, whatever companyResp holds.
            if ((withYs && withCompany && certResp != null && companyResp != null) || (withYs && !withCompany && certResp != null)  || (withCompany && !withYs && companyResp != null)   ){
                mView.hideProgress()
                isInvoke = true
            }else if(withYs || withCompany){
                TLog.d(this::class.java.simpleName,"checkYsOrCompanyAndNext",
                        "onYsCertAndCompanyInfoCallback:--->withYs：$withYs  withCompany:$withCompany certResp isNull :${certResp != null} companyResp is null:${companyResp != null} ")
                return@ysCallback
            }else{
                mView.hideProgress()
            }

            callback(certResp, companyResp)
            onYsCertAndCompanyInfoCallback = null
        }

        val ysAllow = if (withYs) this.checkAndCertYs(
                merchReqBean.settBankAccNo ,
                merchReqBean.settAccBankName ,
                merchReqBean.settAccIdCardNo 
        ) else false
        // A null licence number becomes an empty string, which checkAndCompanyQuery rejects
        // without a query.
        val companyAllow = if(withCompany) this.checkAndCompanyQuery(merchReqBean.busLicNo ?:"",merchReqBean.busLicName, merchReqBean.mrchIdName) else false
        // Progress is shown only while a network check is pending. Otherwise the callback is tried
        // at once with the stored results; if a requested result is still null, it returns without
        // calling the caller back.
        if ((ysAllow || companyAllow) && !isInvoke) {
            mView.showProgress("")
        } else {
            onYsCertAndCompanyInfoCallback?.invoke(lastYsCertResp, lastCompanyResp)
        }
    }

    /**
     * 获取机构根据机构号
     */
    fun getOrg(orgNo:String?,onSuccess:(OrgRspParam) -> Unit){
        val orgReq = OrgReq()
        val orgReqParam = OrgReqParam()
        orgReqParam.orgNo = orgNo
        orgReq.reqBody = orgReqParam
        // The request runs asynchronously, and onSuccess gets an empty OrgRspParam when respDetail
        // is null.
        orgservice
                .getOrgLists(orgReq)
                .async()
                .subscribeBy(mView, onSuccess = {
                    onSuccess(it.respDetail ?: OrgRspParam())
                })
                .autoClose(this)

    }

    /**
     * 根据机构号获取机构
     */
    fun getOrgBean(orgBean:OrgBean):OrgBean{
        // Returns orgBean straight away. Its name, leaf flag and children are filled in later,
        // when the response arrives.
        this.getOrg(orgBean.orgNo ){
            orgBean.orgName = it.currOrgName
            orgBean.isLeaf = it.isLeaf
            it.orgInfos ?.let {bList->
                orgBean.children = arrayListOf<OrgBean>()
                for (b in bList){
                    OrgBean().apply {
                        this.orgNo = b.orgNo
                        this.orgName = b.orgName
                        this.isLeaf = b.isLeaf
                        // When a child's isNext is true, its subtree is fetched the same way, so
                        // deeper levels arrive in further asynchronous rounds.
                        if(this.isNext){
                            getOrgBean(this)
                        }
                    }.also {
                        orgBean.children?.add(it)
                    }
                }
            }
        }
        return orgBean
    }

    /**
     * 查询订单详细
     */
    fun getQueryOrderDetail(mMrchNo: String?, queryOrderSucc: () -> Unit, queryOrderFail: () -> Unit){
        val equipDetailReq = OrderEquipDetailParams().apply {
            mrchNo = mMrchNo
        }
        // The totalSize of the returned order detail decides which of the two callbacks runs.
        equipInterface.getOrderEquipDetail(equipDetailReq){
            val totalSize = it?.totalSize
            if(totalSize ?: 0L >0) queryOrderSucc()
            else queryOrderFail()
        }
    }

    /**
     * 检查卡bin
     */
    fun gotoCheckCardBin(cardNo:String?,orgNo:String?,onCheckNext: (CheckCardBinRespParam) -> Unit){
        // Hands the card number, org number and continuation straight to checkCardBinInterface.
        checkCardBinInterface.checkCardBin(cardNo,orgNo,onCheckNext)
    }
    /**
     * 进入选择优惠界面
     */
    fun gotoInputFeeActivity(activity: Activity, merchReqBean: MrchRegReqBean?){
        val orgNo = merchReqBean?.orgNo
        // The fee screen opens only from the success callback of getBankCardFee. The fee data is
        // not passed on; the activity gets only merchReqBean.
        bankCardFeeInterface.getBankCardFee(orgNo, onSuccess = {
            InputFeeActivityStandard.start(activity, merchReqBean)
        })
    }


    /**
     * 进件
     */
    fun income(merchReqBean : MrchRegReqBean?,inComeSucess:(MrchRegResp)-> Unit){

        // A null bean is sent as an empty MrchRegReqBean.
        mrchRegInterface.inComing(merchReqBean ?: MrchRegReqBean()){
                // Both refresh flags are set inside the callback given to inComing, before
                // inComeSucess runs, so the merchant list and trade summary are marked for
                // reloading.
                AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, true)
                AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_TRADE_SUMMARY, true)
                inComeSucess(it)
        }
        
    }

    /**
     * 修改
     */
    fun modifyApplaction(mrchNo:String,modifyApplactionSuccess:(ModifyRsp)-> Unit){
        // Passes the ModifyRsp from modifyApplication straight to the caller's callback.
        mrchRegInterface.modifyApplication(mrchNo){
            modifyApplactionSuccess(it)
        }
    }

    /**
     * Like income, this sends an empty bean when merchReqBean is null, but it sets no refresh
     * flags.
     */
    fun modifyMrch(merchReqBean: MrchRegReqBean?,modifyMrch: (MrchRegResp) -> Unit) {
        mrchRegInterface.modifyMrch(merchReqBean ?: MrchRegReqBean()){
            modifyMrch(it)
        }
    }

    /**
     * ocr查询
     */
    fun ocrInfoQuery(init:(OcrInfoReqParams)-> Unit,merPicType:String?,updateOcrInfo:(OcrInfoRspParam)-> Unit){
        // The start time is taken before the request is built, so the measured duration covers the
        // whole round trip.
        val ocrT1Time = System.currentTimeMillis()
        // The caller's init lambda fills the request parameters before they are wrapped in
        // OcrInfoReq.
        val ocrInfoReqParams = OcrInfoReqParams().also(init)
        val ocrInfoReq = OcrInfoReq().apply {
            reqBody = ocrInfoReqParams
        }

        ocrService.ocrInfo(ocrInfoReq)
                .async()
                .doOnDispose { mView.hideProgress() }
                .subscribe({
                    mView.hideProgress()
                    val ocrT2Time = System.currentTimeMillis()
                    // The duration is sent in seconds; for example, 2350 ms becomes 2.35.
                    val ocrConsumeTime = (ocrT2Time - ocrT1Time) / 1000.0
                    
                    // A signature error goes to mView.onError1101 and never calls updateOcrInfo.
                    if (it.isSignError){
                        mView.onError1101()
                        trackOcrEvent(merPicType,ocrConsumeTime,"失败",it.respMsg)
                    }else{
                        if(it.isSuccess){
                            // A null respDetail is passed on as an empty OcrInfoRspParam.
                            updateOcrInfo(it.respDetail ?: OcrInfoRspParam())
                            trackOcrEvent(merPicType,ocrConsumeTime,"成功","")
                        }else{
                            trackOcrEvent(merPicType,ocrConsumeTime,"失败",it.respMsg)
                        }
                    }
                },{
                   it.printStackTrace()
                    val ocrT2Time = System.currentTimeMillis()
                    val ocrConsumeTime = (ocrT2Time - ocrT1Time) / 1000.0
                    trackOcrEvent(merPicType,ocrConsumeTime, null, "失败")
                    mView.hideProgress()
                })
                .autoClose(this)
    }

    /**
     * 提交
     */
    fun submitMrch(incomLogNo: String?,mrchNo: String?,sibmitSucsee: () -> Unit){

        // The submission carries only the income log number and the merchant number.
        val submitParam = MrchRegsubmitReqBean().apply {
            this.incomLogNo = incomLogNo
            this.mrchNo = mrchNo
        }

        // sibmitSucsee takes no arguments, so the response itself is not passed to the caller.
        mrchRegInterface.submitMrch(submitParam){
            sibmitSucsee()
        }
    }

    /**
     * 更新orgbean
     */
    fun updateOrgBean(value :IntArray,orgBean: OrgBean?): OrgBean? {
        // The array size gives the depth, and value[0] is never read. Example: [0, 2, 1] returns
        // orgBean.children[2].children[1]. An index outside a children list throws, and a size
        // above 4 returns null.
        return when(value.size){
            1->{
               orgBean
            }
            2->{
                orgBean?.children?.get(value[1])
            }
            3->{
                orgBean?.children?.get(value[1])?.children?.get(value[2])
            }
            4->{
                orgBean?.children?.get(value[1])?.children?.get( value[2])?.children?.get(value[3])
            }
            else -> null
        }
    }


    /**
     * 埋点
     */
    private fun trackOcrEvent(merPicType: String?,consumeTime: Double?,action_result: String?,fail_reason: String ?= null){
        // Under org.json, putting a null value removes the key, so null arguments are left out of
        // the tracked event.
        val jsonObject = JSONObject().apply {
            put("mer_pic_type",merPicType)
            put("duration",consumeTime)
            put("action_result",action_result)
            put("fail_reason",fail_reason)
        }
        getTAInstance()?.track("ocrOfMerPic",jsonObject)

    }
}

/**
 * Passes the photo list and path map to addSubmitImgPath, which builds the list of images to
 * submit.
 */
fun addSubmitPath(photoImgList: MutableList<PhotoImageBean>?, pathMap: MutableMap<Int, Int>?): MutableList<PicLoadBean> {
    return photoImgList.addSubmitImgPath(pathMap)
}

/**
 * Copies only when the source is under 20 characters and the target is blank or whitespace, so
 * text the user typed into the target is never overwritten.
 */
fun initSameValue(et1: ETextWithDelete, sameValue: ETextWithDelete) {
    if (et1.text.toString().length < 20) {
        if (StringUtils.isEmpty(sameValue.text.toString().trim())) {
            sameValue.text = et1.text
        }
    }
}

/**
 * Mirrors every edit into sameValue, including clearing it; a null et1 attaches nothing.
 */
fun inputSameValue(et1: ETextWithDelete?, sameValue: TextView) {
    et1?.apply {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                sameValue.text = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }
}

/**
 * Copies on focus loss, not per keystroke; this replaces any focus listener already set on et1.
 */
fun inputSameValue(et1: ETextWithDelete, sameValue: ETextWithDelete) {
    et1.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            initSameValue(et1, sameValue)
        }
    }
}

/**
 * On focus loss, copies et1 into both targets. Each target keeps its own initSameValue rules, so a
 * non-blank target is left unchanged. Any existing focus listener on et1 is replaced.
 */
fun inputSameValue(et1: ETextWithDelete, sameValue1: ETextWithDelete, sameValue2: ETextWithDelete) {
    et1.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            initSameValue(et1, sameValue1)
            initSameValue(et1, sameValue2)
        }
    }
}

/**
 * An empty list makes focus loss do nothing.
 */
fun inputSameValue(et1: ETextWithDelete, sameValues: MutableList<ETextWithDelete>) {
    et1.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            for (et2 in sameValues) {
                initSameValue(et1, et2)
            }
        }
    }
}

/**
 * Mirrors every edit of the form input into sameValue, including clearing it. A null et1 attaches
 * nothing.
 */
fun inputSameValue(et1: UIKitFormItemInput?, sameValue: TextView) {
    et1?.apply {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                sameValue.text = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }
}

/**
 * Returns false when no user is logged in.
 */
fun isAgent(): Boolean {
    return AppConfig.user?.isAgent() ?: false
}

/**
 * Returns true when screen point (x, y) lies inside the view's on-screen bounds, so x and y must
 * be raw screen coordinates.
 */
fun touchOnView(view: View, x: Int, y: Int): Boolean {
    // shift the drawing rect to the view's on-screen position
    val rect = Rect()
    view.getDrawingRect(rect)
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    // Width and height are kept because right and bottom shift by the same offset; a 100x40
    // drawing rect placed at (20, 300) becomes (20, 300, 120, 340).
    rect.left = location[0]
    rect.top = location[1]
    rect.right += location[0]
    rect.bottom += location[1]
    // Rect.contains treats the right and bottom edges as outside. With the rect (20, 300, 120,
    // 340), the point (120, 310) is not a hit.
    return rect.contains(x, y)
}
