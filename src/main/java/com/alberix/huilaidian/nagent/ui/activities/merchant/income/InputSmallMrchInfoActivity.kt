/*
 * Runs the form for registering or editing a merchant: it builds or restores one MrchRegReqBean
 * from the launching Intent and hands that same bean to every form fragment, while this activity
 * owns the settlement-card fields and photos. Fragment calls wait on each fragment's
 * countDownLatch: they run at once on the UI thread when the count is zero, or else a background
 * thread awaits the latch and posts the call back. Picking a photo uploads it at once, and OCR
 * results fill in fields. Pressing next uploads any pending photos first; updataInfo then stores
 * the returned picture ids and continues into gotoNextInCome, whose checks lead to the presenter.
 * Submission then takes one of three paths (income, modifyApplaction then modifyMrch, or
 * modifyMrch alone), and the callbacks end on the fee-input screen or a result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.ta.trackOcrChangeEvent
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.TitleUtils
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.isNeedUpdatePhotoImage
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast

/**
 * Builds on BasePhotoActivity: it calls the base showChooseDialog(Int) and submitImage, and the
 * base calls back displayImage after a pick and updataInfo after an upload.
 */
class InputSmallMrchInfoActivity : BasePhotoActivity() {
    private var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentUserNo: UserNoFragment? = null
    private var fragmentSelectOrg: SelectOrgFragment? = null
    private var fragmentPhoto: OtherPhotoFragment? = null
    private var fragmentCorp: CorporateFragment? = null
    private var fragmentSelectBank: SelectBankFragment? = null
    /**
     * The one request bean that all six fragments receive in their constructors; fragments, OCR
     * and network callbacks all write into it, so it is the shared state of the whole form.
     */
    private var merchReqBean: MrchRegReqBean? = null
    /**
     * Remark key of the photo slot tapped last; displayImage uses it to pick the slot for the new
     * bitmap, and gotoSingleUpImgLoader uses it to set isNextOcr.
     */
    internal var remarkClick = 0
    /**
     * Filled by addSubmitImgPath with remark key to position; updataInfo reads value - 1 as an
     * index into the uploaded paths, so the values act as 1-based positions.
     */
    val pathMap = mutableMapOf<Int, Int>()
    /**
     * Rebuilt by initPhotoViews: fragments append their beans, and this activity appends the
     * settlement-card and hand-held beans.
     */
    val photoImgList = mutableListOf<PhotoImageBean>()
    /**
     * Touches inside any of these views keep the current focus; a touch anywhere else clears focus
     * in dispatchTouchEvent.
     */
    internal var focusableViews = mutableListOf<View>()
    var bank: BankEntry? = null
    var mPresenter: InputSmallMrchInfoPresenter? = null
    val ocrRspBean: OcrRspBean = OcrRspBean()
    /**
     * Set by the next button so that updataInfo continues into validation after the upload;
     * updataInfo resets it to false.
     */
    var isNext = false
    /**
     * True when the last picked photo is one of the three OCR slots; it decides which submitImage
     * overload addSubmitPath uses.
     */
    var isNextOcr = false

    /**
     * Example: with isNext false and isNextOcr true, the call is submitImage(list, false); with
     * isNext true, the one-argument form is used whatever isNextOcr holds. An empty list only
     * shows the "please choose a picture" toast, so no upload runs and updataInfo never fires.
     */
    private fun addSubmitPath() {
        val commitPicLisr = addSubmitImgPath(photoImgList, pathMap)
        if (commitPicLisr.isNotEmpty()) {
            if (isNext || !isNextOcr) {
                submitImage(commitPicLisr)
            } else {
                submitImage(commitPicLisr, false)
            }
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * Checks the number locally first; only a number that passes is sent to the presenter with the
     * bean's orgNo, and a failure shows the "card number incorrect" toast without a request.
     */
    private fun checkCardBin(cardNO: String) {
        if (CheckBankCardUtils.checkBankCard(cardNO)) {
            mPresenter?.run {
                gotoCheckCardBin(cardNO, merchReqBean?.orgNo) { cardBinResponse ->
                    fragmentSelectBank?.run {
                        // A count of zero means SelectBankFragment is ready; otherwise a worker
                        // thread waits, and runOnUiThread is needed because updateCardBinInfo
                        // touches views.
                        if (countDownLatch.count.toInt() == 0) {
                            updateCardBinInfo(cardBinResponse)
                        } else {
                            thread {
                                countDownLatch.await()
                                runOnUiThread {
                                    updateCardBinInfo(cardBinResponse)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            toast("卡号不正确")
        }
    }

    /**
     * Records the OCR tracking event first, then picks the submit path. A bean that is neither in
     * edit mode nor holding an incomLogNo is registered through income; inComeSucess then stores
     * incomLogNo, so a repeat call takes the modify path instead of registering again.
     */
    internal fun checkYsOrCompany() {
        trackOcrChangeEvent(merchReqBean, ocrRspBean)

        if (merchReqBean?.isUpdate != true && merchReqBean?.incomLogNo == null) {
            mPresenter?.income(merchReqBean) {
                inComeSucess(it)
            }
            return
        }
        // Status "4" or "5" goes through modifyApplaction, whose callback updates the status and
        // then calls modifyMrch; any other status, null included, calls modifyMrch directly.
        when (merchReqBean?.mrchStatus) {
            "4", "5" -> {
                mPresenter?.modifyApplaction(merchReqBean?.mrchNo ?: "") { modifyRsp ->
                    modifyApplactionSuccess(modifyRsp)
                }
            }
            else -> {
                mPresenter?.modifyMrch(merchReqBean) { mrchRegResp ->
                    modifyMrch(mrchRegResp)
                }
            }
        }
    }

    /**
     * If merchReqBean is null, the run block is skipped, so neither the fragment reads nor the two
     * view reads happen.
     */
    private fun getInputValues() {
        merchReqBean?.run {
            fragmentMerchantInfo?.getValues()
            fragmentCorp?.getInputValues()
            this.settAccBankName = findViewById<TextView>(R.id.etd_settAccBankName_cry).text.toString().trim()
            this.settBankAccNo = findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.toString().trim()
        }
    }

    private fun gotoInputFeeActivity() {
        mPresenter?.gotoInputFeeActivity(this, merchReqBean)
    }

    /**
     * Runs the checks in order: collect inputs, UserNoFragment, org number, income fields, photos;
     * the first failure returns with nothing submitted. The parameter shadows the field; callers
     * pass the field, or a fresh bean when the field is null.
     */
    private fun gotoNextInCome(merchReqBean: MrchRegReqBean) {
        getInputValues()

        fragmentUserNo?.run {
            // UserNoFragment's getInputValues returns false on invalid input, which stops the
            // chain here.
            if (!getInputValues()) {
                return
            }
        }

        mPresenter?.run {
            // 判断机构号
            if (!checkOrgNo(merchReqBean)) {
                return
            }

            // 判断进件信息是否完整
            if (!incomeCheck(merchReqBean)) {
                return
            }

            // 判断照片信息是否完整
            if (inComeCheckPhoto(merchReqBean, fragmentPhoto?.hideEContractImge ?: false)) {
                // The config flag defaults to false and is handed on with a ConfirmMrchInfoAction
                // that wraps this activity and the bean.
                val isCheckThreeElement = AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", false)
                checkYsOrCompanyAndNext(isCheckThreeElement, false, merchReqBean, ConfirmMrchInfoAction(this@InputSmallMrchInfoActivity, merchReqBean))
            }
        }
    }

    // 图片识别接口
    private fun gotoOcr(key: Int, imgePicId: String?, merPicType: String) {
        // Only the three OCR slots send a query, each passing the uploaded picId through the
        // lambda; any other key does nothing, so updataInfo can call this for every uploaded
        // photo.
        when (key) {
            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT -> { // 法人身份证正面
                mPresenter?.ocrInfoQuery({ it.picId = imgePicId }, merPicType) {
                    updateOcrInfo(it)
                }
            }
            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK -> { // 法人身份证反面
                mPresenter?.ocrInfoQuery({ it.picId = imgePicId }, merPicType) {
                    updateOcrInfo(it)
                }
            }

            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD -> { // 结算银行卡
                mPresenter?.ocrInfoQuery({ it.picId = imgePicId }, merPicType) {
                    updateOcrInfo(it)
                }
            }
        }
    }

    /**
     * Called after a picked bitmap is shown, so every single pick uploads at once, before next is
     * pressed.
     */
    private fun gotoSingleUpImgLoader() {
        val key = remarkClick
        isNextOcr = (key == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD
                || key == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK
                || key == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT)

        addSubmitPath()
    }

    /**
     * Any text counts, spaces included.
     */
    private fun hasCardNo(): Boolean {
        val accountNumber = findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text
        return accountNumber.isNotEmpty()
    }

    /**
     * Wires up each fragment as its latch allows. SelectOrgFragment exists only for new
     * registrations, so the org-change listener, which calls updateAllViews, is added only then.
     * Photo setup comes last through initPhotoViews.
     */
    private fun initFragmentView() {
        fragmentSelectOrg?.run {
            if (countDownLatch.count.toInt() == 0) {
                addSelectOrgListener {
                    updateAllViews()
                }
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        addSelectOrgListener {
                            updateAllViews()
                        }
                    }
                }
            }
        }

        fragmentUserNo?.run {
            if (countDownLatch.count.toInt() == 0) {
                initFocusableViews(focusableViews)
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initFocusableViews(focusableViews)
                    }
                }
            }
        }


        // This is the activity's own settlement account name view, handed to CorporateFragment
        // together with its inputMrchIdName.
        val settleAccBankNameTV = findViewById<TextView>(R.id.etd_settAccBankName_cry)

        fragmentCorp?.run {
            if (countDownLatch.count.toInt() == 0) {
                addFocusableViews(focusableViews)
                inputSameValue(inputMrchIdName, settleAccBankNameTV)
                initViewData()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        addFocusableViews(focusableViews)
                        inputSameValue(inputMrchIdName, settleAccBankNameTV)
                        initViewData()
                    }
                }
            }
        }

        fragmentMerchantInfo?.run {
            if (countDownLatch.count.toInt() == 0) {
                initFocusableViews(focusableViews)
                initViewData()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initFocusableViews(focusableViews)
                        initViewData()
                    }
                }
            }
        }

        fragmentSelectBank?.run {
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initUpdateData()
                    }
                }
            }
        }
        initPhotoViews()
    }

    /**
     * 初始化图片
     */
    private fun initPhotoViews() {
        // Cleared because the list is rebuilt. Fragments whose latch is still held append their
        // beans later than the two entries added below, so the order of the list is not fixed.
        photoImgList.clear()
        // Sets which card widget is visible before the beans that point at both widgets are built.
        setSettBankCardView()
        fragmentPhoto?.run {
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(photoImgList) { _, photoImgBean ->
                    showChooseDialog(photoImgBean)
                }
                initUpdateData()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(photoImgList) { _, photoImgBean ->
                            showChooseDialog(photoImgBean)
                        }
                        initUpdateData()
                    }
                }
            }
        }

        fragmentCorp?.run {
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(photoImgList) { _, photoImgBean ->
                    showChooseDialog(photoImgBean)
                }
                initViewData()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(photoImgList) { _, photoImgBean ->
                            showChooseDialog(photoImgBean)
                        }
                        initViewData()
                    }
                }
            }
        }

        // 结算卡照片
        photoImgList.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD, findViewById<ImageShowView>(R.id.img_sett_bank_card).imgName, imgView = findViewById<ImageShowView>(R.id.img_sett_bank_card).imageView).apply {
            // The settlement-card bean also lists imageView1 of the two-image widget, so whichever
            // card layout setSettBankCardView shows opens the chooser for the same remark key.
            imgViews = mutableListOf()
            imgViews?.add(findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView1)
        })
        // 结算卡与手持身份证
        photoImgList.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_HAND, findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imgName2, imgView = findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView2))

        // Attaches click handlers to every bean present at this moment; beans that fragments add
        // later after their latch are not in the list yet.
        photoImgList.forEach { bean ->
            bean.imgView?.onClick {
                showChooseDialog(bean)
            }

            bean.imgViews?.forEach { imgView ->
                imgView?.onClick {
                    showChooseDialog(bean)
                }
            }
        }
    }

    /**
     * Edit mode only: fills the activity-owned name and number fields and loads existing image
     * URLs.
     */
    @SuppressLint("SetTextI18n")
    private fun initUpdateData(merchReqBean: MrchRegReqBean?) {
        merchReqBean?.run {
            findViewById<TextView>(R.id.etd_settAccBankName_cry).text = settAccBankName
            findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setText(settBankAccNo)

            // The same settlement-card URL goes into both widgets, so it shows whichever one is
            // visible.
            if (!StringUtils.isEmpty(settBankAccPicUrl)) {
                addImageViewUrl(
                    findViewById<ImageShowView>(R.id.img_sett_bank_card).imageView,
                    settBankAccPicUrl,
                    R.mipmap.ic_photo_settle_bank_card
                )
                addImageViewUrl(
                    findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView1,
                    settBankAccPicUrl,
                    R.mipmap.ic_photo_settle_bank_card
                )
            }

            // The hand-held slot prefers crpIdCardWithCrpPicUrl and falls back to the other URL.
            // Example: if crp is empty and settAcc is "a", it loads "a"; if both are set, crp
            // wins.
            if (!StringUtils.isEmpty(crpIdCardWithCrpPicUrl) || !StringUtils.isEmpty(settAccWithIdCardPicUrl)) {
                addImageViewUrl(
                    findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView2,
                    if (StringUtils.isEmpty(crpIdCardWithCrpPicUrl)) settAccWithIdCardPicUrl else crpIdCardWithCrpPicUrl,
                    R.mipmap.ic_photo_id_card_by_hand
                )
            }
        }
    }

    /**
     * Copies the returned status into the bean before modifyMrch so the request carries it; a null
     * response sets the status to null.
     */
    private fun modifyApplactionSuccess(modifyRsp: ModifyRsp?) {
        merchReqBean?.mrchStatus = modifyRsp?.mrchStatus
        mPresenter?.modifyMrch(merchReqBean) {
            modifyMrch(it)
        }
    }

    /**
     * Exactly one of the two card widgets is visible; platformCode decides whether the version
     * with the hand-held ID photo is used.
     */
    private fun setSettBankCardView() {
        if (isSmallIncomeNeedCryHandImg(merchReqBean?.platformCode)) {
            findViewById<ImageShowView>(R.id.img_sett_bank_card).visibility = View.GONE
            findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).visibility = View.VISIBLE
        } else {
            findViewById<ImageShowView>(R.id.img_sett_bank_card).visibility = View.VISIBLE
            findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).visibility = View.GONE
        }
    }

    /**
     * Stores the remark before opening the base dialog, because displayImage later reads
     * remarkClick to find the slot.
     */
    internal fun showChooseDialog(photoImgBean: PhotoImageBean) {
        remarkClick = photoImgBean.remark
        showChooseDialog(photoImgBean.remark)
    }

    /**
     * 上传图片
     */
    private fun upLoadImageFile() {
        // Pending photos are uploaded and the flow resumes from updataInfo, since isNext is
        // already true; with nothing to upload, validation starts directly.
        if (isNeedUpdatePhotoImage(photoImgList)) {
            addSubmitPath()
        } else {
            gotoNextInCome(merchReqBean ?: MrchRegReqBean())
        }
    }

    /**
     * 切换机构后更新各部分视图
     */
    internal fun updateAllViews() {
        // Runs after an org change: resets user-number defaults, area picker, card layout, bank
        // defaults and the photo fragment, then rechecks the card number.
        fragmentUserNo?.run {
            // 更新为默认值
            if (countDownLatch.count.toInt() == 0) {
                updateDefaultViews()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        updateDefaultViews()
                    }
                }
            }
        }

        fragmentMerchantInfo?.run {
            // 更新地区选择
            if (countDownLatch.count.toInt() == 0) {
                updateAreaPickerView()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        updateAreaPickerView()
                    }
                }
            }
        }

        // 更新卡照片
        setSettBankCardView()

        fragmentSelectBank?.run {
            if (countDownLatch.count.toInt() == 0) {
                updateDefaultData()
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        updateDefaultData()
                    }
                }
            }
        }

        fragmentPhoto?.run {
            // 重新初始化图片
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(photoImgList) { _, photoImgBean ->
                    showChooseDialog(photoImgBean)
                }
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(photoImgList) { _, photoImgBean ->
                            showChooseDialog(photoImgBean)
                        }
                    }
                }
            }
        }

        // The card-bin query carries orgNo, so a non-empty number is checked again against the new
        // org.
        val cardNO = findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.toString()
        if (cardNO.isNotEmpty()) {
            checkCardBin(cardNO)
        }
    }

    /**
     * A touch outside all registered views clears focus and hides the keyboard; focus loss on the
     * card field then runs its card-bin check. super is always called, so the touch still reaches
     * the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()

        var shouldClearFocus = true

        for (view in focusableViews) {
            if (touchOnView(view, x, y)) {
                shouldClearFocus = false
            }
        }

        if (shouldClearFocus) {
            val view = currentFocus
            if (view != null) {
                view.clearFocus()
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Puts the bitmap into the slot for remarkClick, then uploads it right away.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String) {
        updatePhotoImageView(remarkClick, bitmap, picLoadType, photoImgList)
        gotoSingleUpImgLoader()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_mrch_info_small
    }

    override fun initData() {

    }

    /**
     * Switches to the UI thread before touching state and opening the next screen. Storing
     * incomLogNo and mrchNo makes a later checkYsOrCompany modify instead of registering again.
     */
    fun inComeSucess(mrchRegResp: MrchRegResp) {
        runOnUiThread {
            merchReqBean?.run {
                incomLogNo = mrchRegResp.incomLogNo
                mrchNo = mrchRegResp.mrchNo
            }
            gotoInputFeeActivity()
        }
    }

    /**
     * The order matters: focusable view, presenter, bean, fragments, then initFragmentView. With
     * no JSON extra, a new bean gets mrchType, productType defaulting to "1", and useESign from
     * config defaulting to "1".
     */
    override fun initView() {
        val view = findViewById<ETextWithDelete>(R.id.et_settBankAccNo)
        focusableViews.addAll(listOf(view))

        mPresenter = InputSmallMrchInfoPresenter(this)
        bank = BankEntry()
        val mrchRegReqBeanStr = intent.getStringExtra("MrchRegReqBean")

        if (StringUtils.isEmpty(mrchRegReqBeanStr)) {
            merchReqBean = MrchRegReqBean().apply {
                mrchType = intent.getStringExtra("mrchType")
                productType = intent.getStringExtra("productType") ?: "1"
                useESign = AppConfig.getStringValue("KEY_USE_E_SIGN", "1")
            }
        } else {
            merchReqBean = Gson().fromJson(
                mrchRegReqBeanStr,
                MrchRegReqBean::class.java
            )
        }

        // Edit mode: restores the activity-owned views before the fragments are added.
        if (merchReqBean != null && merchReqBean!!.run { isUpdate }) {
            initUpdateData(merchReqBean)
        }

        supportFragmentManager.beginTransaction().apply {
            // Org selection is offered only for new registrations; in edit mode fragmentSelectOrg
            // stays null, so its blocks elsewhere are skipped.
            if (merchReqBean?.run { !isUpdate } == true) {
                fragmentSelectOrg = SelectOrgFragment(merchReqBean).apply {
                    replace(R.id.fragment_select_org, this)
                }
            }

            fragmentUserNo = UserNoFragment(merchReqBean).apply {
                replace(R.id.fragment_input_user_no, this)
            }

            fragmentMerchantInfo = MerchantInfoFragment(merchReqBean).apply {
                replace(R.id.fragment_mrch_info, this)
            }

            fragmentPhoto = OtherPhotoFragment(merchReqBean).apply {
                replace(R.id.fragment_photo, this)
            }

            fragmentCorp = CorporateFragment(merchReqBean).apply {
                replace(R.id.fragment_corporate, this)
            }

            fragmentSelectBank = SelectBankFragment(merchReqBean).apply {
                replace(R.id.fragment_select_bank, this)
            }
        }.commit()
        // A null mrchType yields an empty string for the title lookup.
        val mrchType = merchReqBean?.mrchType ?: ""
        setBarTitle(TitleUtils.getIncomeTitle(mrchType))
        // 初始化fragment的view
        initFragmentView()

        // isNext must be set before upLoadImageFile so that updataInfo continues into validation
        // after the upload.
        findViewById<UIKitCommonButton>(R.id.btn_next).onClick {
            // 校验
            isNext = true
            // 上传图片
            upLoadImageFile()
        }

        // 卡号输入完成以后把校验卡bin
        findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setFocusChangeListener { _, b ->
            if (!b) {
                // On focus loss the sub-branch choice is enabled and the current text is checked,
                // so the card bin is refreshed whenever the user leaves the field.
                fragmentSelectBank?.canSelectSubBranch = true
                checkCardBin(findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.toString())
            }
        }
    }

    /**
     * Returns false so the back press does not leave directly; finish runs only after the user
     * confirms the dialog.
     */
    override fun isBack(): Boolean {
        popConfirmAndCancelDialog(dialogMessage = "确定要退出编辑界面？") {
            finish()
        }
        return false
    }


    /**
     * 修改商户的回调
     */
    fun modifyMrch(mrchRegResp: MrchRegResp) {
        // When isNextToInputFee is set, an esignStatus that is neither null nor "0" runs the
        // order-detail query: success submits the merchant, failure opens the fee screen. Example:
        // esignStatus "0" or null hides the wait dialog and opens the fee screen directly. Without
        // the flag, the list is refreshed and a "modified successfully" result is shown.
        if (merchReqBean?.isNextToInputFee == true) {
            if (merchReqBean?.esignStatus != "0" && merchReqBean?.esignStatus != null) {
                mPresenter?.getQueryOrderDetail(mrchRegResp.mrchNo, {
                    queryOrderSucc()
                }, {
                    queryOrderFail()
                })
                return
            }
            hideWaitDialog()
            gotoInputFeeActivity()
        } else {
            // 更新显示列表
            MerchantDataEvent.updateList()
            ResultActivity.start(getMActivity()!!, true, "修改成功", "")
        }
    }

    /**
     * Forwards every result to all attached fragments, so each fragment must ignore request codes
     * it did not start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * On a failed order query the flow still moves on to the fee screen, on the UI thread, as long
     * as a bean exists.
     */
    fun queryOrderFail() {
        runOnUiThread {
            if (merchReqBean != null) {
                gotoInputFeeActivity()
            }
        }
    }

    /**
     * Submits using the ids stored by inComeSucess or restored from the Intent; success leads to
     * sibmitSucsee.
     */
    fun queryOrderSucc() {
        merchReqBean?.let { r ->
            mPresenter?.submitMrch(
                r.incomLogNo,
                r.mrchNo
            ) {
                sibmitSucsee()
            }
        }
    }

    /**
     * Only edit mode shows the success result; for a new registration this callback changes
     * nothing visible.
     */
    fun sibmitSucsee() {
        runOnUiThread {
            merchReqBean?.run {
                if (isUpdate) {
                    // 更新显示列表
                    MerchantDataEvent.updateList()
                    ResultActivity.start(getMActivity()!!, true, "修改成功", "")
                }
            }
        }
    }

    /**
     * Matches each pathMap entry to the bean with the same remark that still needs an upload. It
     * clears the flag so the photo is not uploaded again, stores the returned path as the picture
     * id, and asks for OCR. It then copies all ids into the request bean and continues validation
     * if next started the upload.
     */
    override fun updataInfo(filePaths: List<String>) {
        pathMap.forEach {
            // 查询map中对应的已上传的picPath，然后赋值给bean
            photoImgList.forEach { bean ->
                if (it.key == bean.remark && bean.isNeedUpdate) {
                    // Example: value 1 with two paths reads filePaths[0]; value 3 with two paths
                    // is skipped, and that bean stays marked for upload.
                    if (it.value - 1 < filePaths.size) {
                        bean.isNeedUpdate = false
                        bean.imgePicId = filePaths[it.value - 1]
                        gotoOcr(it.key, bean.imgePicId, bean.imgName ?: "")
                    }
                }
            }
        }

        AddPathUtil.setPatIdtoReqBean(photoImgList, merchReqBean)
        if (isNext) {
            isNext = false
            gotoNextInCome(merchReqBean ?: MrchRegReqBean())
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateOcrInfo(info: OcrInfoRspParam) {
        // Stores the response in ocrRspBean, which trackOcrChangeEvent reads at submit time. Only
        // ocrStatus "1" changes the form: ID cards go to CorporateFragment, bank cards fill the
        // number field and rerun the card-bin check; anything else is only logged.
        updateOcrInfoRSp(info, ocrRspBean)

        if (info.ocrStatus == "1") {
            if (info.cardType == CardType.ID_CARD.type) {
                fragmentCorp?.updateOcrInfo(info.cardInfo)
            } else if (info.cardType == CardType.BANK_CARD.type) {
                info.cardInfo?.run {
                    findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setText(this.cardNo)
                    // A null cardNo is passed on as an empty string.
                    checkCardBin(this.cardNo ?: "")
                }
            }
        } else {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }

    companion object {
        /**
         * Starts a new registration; initView finds no JSON extra and builds a fresh bean from
         * these two extras.
         */
        fun start(activity: Activity, mrchType: String, productType: String? = null) {
            val intent = Intent(activity, InputSmallMrchInfoActivity::class.java)
            intent.putExtra("mrchType", mrchType)
            intent.putExtra("productType", productType)
            activity.startActivity(intent)
        }

        /**
         * Sends the bean as JSON under "MrchRegReqBean", which initView checks before the other
         * extras.
         */
        fun start(activity: Activity, bean: MrchRegReqBean?) {
            val intent = Intent(activity, InputSmallMrchInfoActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(bean))
            activity.startActivity(intent)
        }
    }
}
