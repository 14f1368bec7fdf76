/*
 * Drives a merchant onboarding or modification form assembled from nine fragments that all read
 * and write one shared InComeBean and its MrchRegReqBean. initView builds the request from the
 * launch extras, commits the fragments and wires cross-fragment listeners. Any fragment method is
 * called right away when that fragment's countDownLatch is already zero; otherwise a helper thread
 * waits on the latch and posts the call back to the UI thread. Tapping an image slot records its
 * remark, displayImage stores the bitmap and uploads it, and updataInfo maps the returned ids onto
 * the slots and may start OCR, whose results fill other fragments. The Next button uploads any
 * pending images, validates every fragment, and hands off to the presenter to create or modify the
 * merchant, ending at fee entry or a result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentTransaction
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isOcrLicense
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
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleDataView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.isCheckCompany
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast
import kotlin.concurrent.thread

class InputMrchInfoActivity : BasePhotoActivity(), SettleDataView {
    /**
     * Created in initView; before that every mPresenter?. call silently does nothing, so initView
     * must run before any listener fires.
     */
    var mPresenter: InputMrchInfoPresenter? = null


    /**
     * Shared mutable state: LicenseFragment, StoreInfoFragment and SettleFragment receive this
     * object itself, while the other fragments receive only its merchReqBean, so edits made here
     * are visible to all of them.
     */
    var inComeBean = InComeBean()
    /**
     * Filled by updateOcrInfoRSp on every OCR reply and passed to trackOcrChangeEvent when the
     * request is finally submitted in checkYsOrCompany.
     */
    var ocrRspBean = OcrRspBean()


    /**
     * Each fragment reference is null until initView assigns it; fragmentSelectOrg stays null
     * unless the request's isUpdate is exactly false.
     */
    private var fragmentSelectOrg: SelectOrgFragment? = null
    private var fragmentUserNo: UserNoFragment? = null
    private var fragmentLicense: LicenseFragment? = null
    internal var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentCorp: CorporateFragment? = null
    internal var fragmentStore: StoreInfoFragment? = null
    internal var fragmentSettle: SettleFragment? = null
    private var fragmentSelectBank: SelectBankFragment? = null
    private var fragmentPhoto: OtherPhotoFragment? = null

    companion object {
        /**
         * Serializes the whole request with Gson under the "MrchRegReqBean" extra; initView
         * deserializes it back instead of building a new request.
         */
        fun start(activity: Activity, bean: MrchRegReqBean?) {
            val intent = Intent(activity, InputMrchInfoActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(bean))
            activity.startActivity(intent)
        }


        /**
         * @param activity
         * @param mrchType  商户类型
         */
        fun start(activity: Activity, mrchType: String, productType: String? = "0") {
            // Builds a fresh request in initView from these extras. The default productType "0" is
            // passed whenever the argument is omitted; initView substitutes "1" only when the
            // extra is missing or null, e.g. start(a, t) gives "0" but start(a, t, null) gives
            // "1".
            val intent = Intent(activity, InputMrchInfoActivity::class.java)
            intent.putExtra("mrchType", mrchType)
            intent.putExtra("productType", productType)
            activity.startActivity(intent)
        }
    }

    private fun queryOrderFail() {
        // Fee entry is opened only when a request bean exists; with a null merchReqBean nothing
        // happens.
        runOnUiThread {
            if (inComeBean.merchReqBean != null)
                gotoInputFeeActivity()
        }
    }

    fun inComeSucess(mrchRegResp: MrchRegResp)  {
        runOnUiThread {
            // Storing incomLogNo makes checkYsOrCompany take the modify branch on a later call
            // instead of creating the merchant a second time.
            inComeBean.merchReqBean?.run {
                mrchNo = mrchRegResp.mrchNo
                incomLogNo = mrchRegResp.incomLogNo
            }
            gotoInputFeeActivity()
        }
    }

    private fun queryOrderSucc() {
        inComeBean.merchReqBean?.run {
            // Submits using the merchant and log numbers already stored on the request; the
            // callback runs sibmitSucsee, which posts its work to the UI thread.
            mPresenter?.submitMrch(incomLogNo, mrchNo, { sibmitSucsee() })
        }
    }


    private fun sibmitSucsee() {
        // Acts only when the request is an update: it refreshes the merchant list and opens the
        // result screen; for a new merchant nothing further happens here.
        runOnUiThread {
            if (inComeBean.merchReqBean?.isUpdate == true) {
                MerchantDataEvent.updateList()
                ResultActivity.start(this, true, "修改成功", "")
            }
        }
    }

    private fun addSubmitPath() {
        // Calls the base-class overload with the shared photo list and path map, which yields the
        // list of files to upload.
        val list = addSubmitPath(
            inComeBean.photoImgList,
            inComeBean.pathMap
        )
        if (list.size > 0) {
            // The one-argument submitImage is used after Next or when no OCR is wanted; a single
            // picked image that should be OCR'd uses the false variant, e.g. isNext=false,
            // isNextOcr=true chooses submitImage(list, false).
            if (inComeBean.isNext || !inComeBean.isNextOcr) submitImage(list) else submitImage(list, false)
        } else {
            // An empty upload list is not sent; the user gets a toast asking them to choose a
            // picture.
            ToastUtils.toast("请选择图片")
        }
    }

    private fun initPhotoView() {
        // The list is cleared first so each call rebuilds it from the license, corporate,
        // settlement and other-photo fragments, all of which share the same list and route slot
        // taps to showChooseDialog.
        inComeBean.photoImgList.clear();

        fragmentLicense?.run {
            // A zero latch count is treated as "fragment ready", so the call happens
            // synchronously; otherwise the wait is done off the UI thread because await would
            // freeze it, and the view work is posted back with runOnUiThread.
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                    showChooseDialog(phothImage)
                }
            } else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                            showChooseDialog(phothImage)
                        }
                    }
                }
            }
        }
        fragmentCorp?.run {
            if (countDownLatch.count.toInt() == 0)
                initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                    showChooseDialog(phothImage)
                }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                            showChooseDialog(phothImage)
                        }
                    }
                }

            }

        }
        fragmentSettle?.run {
            if (countDownLatch.count.toInt() == 0)
                initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                    showChooseDialog(phothImage)
                }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                            showChooseDialog(phothImage)
                        }
                    }
                }

            }

        }
        fragmentPhoto?.run {
            if (countDownLatch.count.toInt() == 0)
                initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                    showChooseDialog(phothImage)
                }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                            showChooseDialog(phothImage)
                        }
                    }
                }
            }
        }
    }

    /**
     * 记录点击的图片，弹出拍照或选图对话框
     */
    internal fun showChooseDialog(bean: PhotoImageBean) {
        // The remark identifies the tapped slot; displayImage and gotoSingleUpImgLoader read it
        // after the picker returns, so it must be set before the dialog opens.
        inComeBean.remarkClick = bean.remark
        showChooseDialog(bean.remark)
    }

    /**
     * Each fragment is wired with the same ready-or-wait pattern as initPhotoView; because the
     * waits run on separate threads, deferred blocks can finish in any order.
     */
    private fun initViewListener() {
        /**
         * 对合作机构点击进行监听
         */
        fragmentSelectOrg?.run {
            if (countDownLatch.count.toInt() == 0)
                // Changing the cooperating organization refreshes every fragment that depends on
                // it through updateAllViews.
                addSelectOrgListener { updateAllViews() }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        addSelectOrgListener { updateAllViews() }
                    }
                }
            }
        }
        fragmentUserNo?.run {
            if (countDownLatch.count.toInt() == 0)
                // Fragments add their input views to focusableViews; dispatchTouchEvent uses that
                // list to decide when to drop focus.
                initFocusableViews(inComeBean.focusableViews)
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initFocusableViews(inComeBean.focusableViews)
                    }
                }
            }
        }
        fragmentLicense?.run {
            if (countDownLatch.count.toInt() == 0) {
                initViewData()
                // When the license name field loses focus, its text is copied into the merchant
                // name.
                inputLicName?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        getLicName().let {
                            // Only non-empty names of at most 20 characters are copied; a
                            // 25-character license name leaves the merchant name untouched.
                            if (!it.isNullOrEmpty() && it.length <= 20) {
                                fragmentMerchantInfo?.updateMrchName(it.toString())
                            }
                        }
                    }
                }
            }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initViewData()
                        inputLicName?.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                getLicName().let {
                                    if (!it.isNullOrEmpty() && it.length <= 20) {
                                        fragmentMerchantInfo?.updateMrchName(it.toString())
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }
        fragmentMerchantInfo?.run {
            if (countDownLatch.count.toInt() == 0){
                initViewData()
                initFocusableViews(inComeBean.focusableViews)
                // Same rule as the license name: on focus loss a merchant name of 1 to 20
                // characters becomes the store name, overwriting it.
                getInputMrchName()?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        mrchName.let {
                            if (!it.isNullOrEmpty() && it.length <= 20) {
                                fragmentStore?.setStoreName(it)
                            }
                        }
                    }
                }
            }

            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initViewData()
                        initFocusableViews(inComeBean.focusableViews)
                        getInputMrchName()?.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                mrchName.let {
                                    if (!it.isNullOrEmpty() && it.length <= 20) {
                                        fragmentStore?.setStoreName(it)
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        fragmentCorp?.run {
            if (countDownLatch.count.toInt() == 0){
                addFocusableViews(inComeBean.focusableViews)
                initViewData()
                // The legal person's name fills the store's ID name only when that is still empty,
                // and also becomes the settlement account name when isSettToCry is set.
                inputMrchIdName?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus){
                        // The explicit label picks the activity's getMrchIdName, which returns
                        // String?, rather than the fragment's own method inside this run block.
                        val idName = this@InputMrchInfoActivity.getMrchIdName()
                        fragmentStore?.getStoreIdName().let {
                            if (it.isNullOrEmpty()){
                                fragmentStore?.setStoreIdName(idName)
                            }
                        }
                        inComeBean.merchReqBean?.run{
                            if(isSettToCry){
                                fragmentSettle?.settAccBankName = idName
                            }
                        }
                    }
                }
                // The ID card number and, below, the phone number are copied to the store only
                // when the corporate value is non-empty and the store field is still empty, so
                // user-entered store data is never overwritten.
                inputMrchIdCard?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus){
                        mrchIdCardNo?.let {
                            if (!it.isNullOrEmpty()){
                                fragmentStore?.getStoreIdCard().let {
                                    if (it.isNullOrEmpty()){
                                        fragmentStore?.setStoreIdCard(mrchIdCardNo)
                                    }
                                }
                            }
                        }

                    }
                }
                inputMrchPhone?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus){
                        mrchPhoneNo?.run {
                            if (!this.isNullOrEmpty()){
                                fragmentStore?.getStorePhoneNo().let {
                                    if (it.isNullOrEmpty()){
                                        fragmentStore?.setStorePhoneNo(mrchPhoneNo)
                                    }
                                }
                            }
                        }

                    }
                }
            }
            else {
                // Deferred copy of the block above, run once the corporate fragment's latch
                // reaches zero; any change to the copy rules must be made in both places.
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        addFocusableViews(inComeBean.focusableViews)
                        initViewData()
                        inputMrchIdName?.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus){
                                val idName = this@InputMrchInfoActivity.getMrchIdName()
                                fragmentStore?.getStoreIdName().let {
                                    if (it.isNullOrEmpty()){
                                        fragmentStore?.setStoreIdName(idName)
                                    }
                                }
                                inComeBean.merchReqBean?.run{
                                    if(isSettToCry){
                                        fragmentSettle?.settAccBankName = idName
                                    }
                                }

                            }
                        }
                        inputMrchIdCard?.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus){
                                mrchIdCardNo?.let {
                                    if (!it.isNullOrEmpty()){
                                        fragmentStore?.getStoreIdCard().let {
                                            if (it.isNullOrEmpty()){
                                                fragmentStore?.setStoreIdCard(mrchIdCardNo)
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        inputMrchPhone?.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus){
                                mrchPhoneNo?.run {
                                    if (!this.isNullOrEmpty()){
                                        fragmentStore?.getStorePhoneNo().let {
                                            if (it.isNullOrEmpty()){
                                                fragmentStore?.setStorePhoneNo(mrchPhoneNo)
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        fragmentSettle?.run {
            if (countDownLatch.count.toInt() == 0){
                initUpdateData()
                // Routes card numbers entered in the settlement fragment through checkCardBin, so
                // the bank fragment receives card-BIN data.
                gotoCheckCardBin = { cardNO: String ->
                    checkCardBin(cardNO)
                }
            }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initUpdateData()
                        gotoCheckCardBin = { cardNO: String ->
                            checkCardBin(cardNO)
                        }
                    }
                }
            }
        }
        // The bank, store and other-photo fragments only need initUpdateData, under the same
        // ready-or-wait rule.
        fragmentSelectBank?.run {
            if (countDownLatch.count.toInt() == 0)
                initUpdateData()
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initUpdateData()
                    }
                }

            }
        }
        fragmentStore?.run {
            if (countDownLatch.count.toInt() == 0)
                initUpdateData()
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initUpdateData()
                    }
                }

            }
        }
        fragmentPhoto?.run {
            if (countDownLatch.count.toInt() == 0)
                initUpdateData()
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initUpdateData()
                    }
                }
            }
        }

        // Runs last, after all listeners are registered, so image slots are wired once per
        // initView.
        initPhotoView()
    }


    private fun gotoSingleUpImgLoader() {
        // Decides from the tapped slot whether the uploaded picture should then be sent to OCR;
        // updataInfo later passes the image to gotoOcr, which checks isNextOcr.
        when (inComeBean.remarkClick) {
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT,
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK,
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD,
            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK,
            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT -> inComeBean.isNextOcr = true
            // License OCR depends on the merchant type via isOcrLicense; a null request yields
            // whatever isOcrLicense returns for null.
            ImageRemarkKey.REMARK_IMG_LICENSE -> inComeBean.isNextOcr =
                inComeBean.merchReqBean?.mrchType.isOcrLicense()
            ImageRemarkKey.REMARK_IMG_LICENSE_OPEN_ACCOUNT -> {
                // OCR for this slot runs only when settBankAccType is non-empty and not "0": ""
                // gives false, "0" gives false, "1" gives true.
                inComeBean.isNextOcr =
                    !(inComeBean.merchReqBean?.settBankAccType.isNullOrEmpty() ||
                            inComeBean.merchReqBean?.settBankAccType == "0")
            }
            else -> inComeBean.isNextOcr = false
        }
        // Uploads right after the choice so the freshly picked image is sent without waiting for
        // Next.
        addSubmitPath()
    }

    fun checkCardBin(cardNO: String?) {
        // A null card number is checked as an empty string; a failed local check shows a toast and
        // skips the network lookup.
        var checkBankCard = CheckBankCardUtils.checkBankCard(cardNO ?: "")
        if (checkBankCard)
            // The lookup uses the request's orgNo; its result goes to SelectBankFragment, deferred
            // through the latch if that fragment is not ready yet.
            mPresenter?.gotoCheckCardBin(cardNO, inComeBean.merchReqBean?.orgNo) {
                fragmentSelectBank?.run {
                    if (countDownLatch.count.toInt() == 0)
                        updateCardBinInfo(it)
                    else {
                        thread {
                            countDownLatch.await()
                            runOnUiThread {
                                updateCardBinInfo(it)
                            }
                        }
                    }
                }
            }
        else
            toast("卡号不正确")
    }

    private fun upLoadImageFile() {
        // When some image still needs uploading, submission continues later in updataInfo because
        // isNext was set; otherwise it goes straight to validation.
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList))
            addSubmitPath()
        else
            gotoNextInCome(inComeBean.merchReqBean)

    }

    /**
     * 更新所有试图
     */
    internal fun updateAllViews() {
        fragmentUserNo?.updateDefaultViews()
        // Enabling sub-branch selection must happen before updateDefaultData so the refreshed
        // defaults allow it.
        fragmentSelectBank?.run {
            if (countDownLatch.count.toInt() == 0) {
                canSelectSubBranch = true
                updateDefaultData()

            }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        canSelectSubBranch = true
                        updateDefaultData()
                    }
                }

            }

        }
        fragmentMerchantInfo?.updateAreaPickerView()
        // The other-photo fragment is rebuilt into the shared list so the slots it shows match the
        // newly selected organization.
        fragmentPhoto?.run {
            if (countDownLatch.count.toInt() == 0)
                initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                    showChooseDialog(phothImage)
                }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        initPhotoView(inComeBean.photoImgList) { _, phothImage ->
                            showChooseDialog(phothImage)
                        }
                    }
                }
            }
        }

        // After an organization change an existing settlement card number is checked again,
        // because the BIN lookup takes orgNo.
        fragmentSettle?.apply {
            if (countDownLatch.count.toInt() == 0) {
                if (!settBankNo.isNullOrEmpty()) {
                    var needCheckBankNo = true
                    // Public (corporate) settlement accounts skip the card check; a null request
                    // keeps needCheckBankNo true.
                    inComeBean?.merchReqBean?.run {
                        if (isSettToPublic)
                            needCheckBankNo = false
                    }
                    if (needCheckBankNo)
                        checkCardBin(settBankNo)
                }
            }
            else {
                thread {
                    countDownLatch.await()
                    runOnUiThread {
                        if (!settBankNo.isNullOrEmpty()) {
                            var needCheckBankNo = true
                            inComeBean?.merchReqBean?.run {
                                if (isSettToPublic)
                                    needCheckBankNo = false
                            }
                            if (needCheckBankNo)
                                checkCardBin(settBankNo)
                        }
                    }
                }

            }
        }
    }

    /**
     * 下一步逻辑
     */
    private fun getInputValues() :Boolean{
        // Only the organization check and the user-number fragment can stop submission; a false
        // from either returns before any other fragment is read.
        mPresenter?.run {
            if (checkOrgNo(inComeBean.merchReqBean).not())
            return false
        }

        fragmentUserNo?.run{
            if (getInputValues().not()){
                return false
            }
        }
        // These calls are made for their effect of pushing field values into the shared beans;
        // their results do not affect the return value.
        fragmentLicense?.apply{
            getValues()
        }
        fragmentMerchantInfo?.apply{
            getValues()
        }
        fragmentCorp?.apply {
            getInputValues()
        }
        fragmentStore?.apply{
            getInputValue()
        }
        fragmentSettle?.apply{
            getInputValues()
        }
        // Reaching this line means only that the two blocking checks passed; full validation
        // happens in gotoNextInCome.
        return true
    }

    /**
     * Delegates to the presenter with the current request, which may be null.
     */
    internal fun gotoInputFeeActivity() {
        mPresenter?.gotoInputFeeActivity(this, inComeBean.merchReqBean)
    }

    private fun gotoNextInCome(mrchRegReqBean: MrchRegReqBean?) {
        // Collecting inputs comes first so the checks below see the latest field values.
        if (!getInputValues()) return
        mPresenter?.run {
            // Each stage runs only if the previous one returned true: field checks, then photo
            // checks, then the optional remote checks.
            if (incomeCheck(mrchRegReqBean)) {
                mPresenter?.run {
                    // The photo check is told whether the other-photo fragment hides its
                    // e-contract image; a missing fragment counts as not hidden.
                    if (inComeCheckPhoto(
                            mrchRegReqBean,
                            fragmentPhoto?.hideEContractImge == true
                        )
                    ) {
                        // Three-element verification runs only when the config flag is on and
                        // settlement is not to a public account; with a null request it defaults
                        // to true.
                        var isCheckYS = false
                        if (AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", false))
                            isCheckYS = inComeBean?.merchReqBean?.isSettToPublic?.not() ?: true
                        // Company name checking needs both its config flag and isCheckCompany for
                        // the merchant type, with "" used for a null type.
                        var isCheckMrchName = false
                        if (AppConfig.getBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", false))
                            isCheckMrchName =
                                isCheckCompany(inComeBean.merchReqBean?.mrchType ?: "")
                        mPresenter?.run {
                            // A null request is replaced with an empty MrchRegReqBean here, so the
                            // callback and checks never receive null.
                            checkYsOrCompanyAndNext(isCheckYS, isCheckMrchName, inComeBean.merchReqBean ?: MrchRegReqBean(),
                                GotoNextInComeCallback(inComeBean, this@InputMrchInfoActivity, inComeBean.merchReqBean ?: MrchRegReqBean()))
                        }
                    }
                }
            }

        }
    }

    /**
     * 新商户走进件，已有商户按状态走修改申请或直接修改
     */
    internal fun checkYsOrCompany() {
        // OCR change tracking is recorded before the request is sent, comparing the request
        // against the accumulated OCR results.
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)
        inComeBean.apply {
            // New merchant means not an update and no log number yet; after inComeSucess sets
            // incomLogNo, a repeat call takes the modify path.
            if (merchReqBean?.isUpdate != true && merchReqBean?.incomLogNo == null) {
                mPresenter?.income(merchReqBean) { inComeSucess(it) }
                return
            }
            // Statuses "4" and "5" need modifyApplaction first, then modifyApplactionSuccess calls
            // modifyMrch; any other status, including null, calls modifyMrch directly.
            when (merchReqBean?.mrchStatus) {
                "4", "5" -> mPresenter?.modifyApplaction(merchReqBean?.mrchNo ?: "") {
                    modifyApplactionSuccess(it)
                }
                else -> mPresenter?.modifyMrch(merchReqBean) { modifyMrch(it) }
            }
        }
    }


    private fun updateOcrInfo(info: OcrInfoRspParam) {
        // The reply is recorded in ocrRspBean whether or not recognition succeeded, tagged with
        // isSetAcc from the last gotoOcr call.
        updateOcrInfoRSp(info, ocrRspBean, inComeBean.isSetAcc)
        // Only ocrStatus "1" fills form fields; any other status is just logged.
        if (info.ocrStatus == "1") {
            when (info.cardType) {
                // A business license fills the license fragment and copies its name to merchant
                // name and store name; a null name reaches the store as "".
                CardType.BUSINESS_CARD.type -> {
                    info.cardInfo?.run {
                        fragmentLicense?.ocrUpdateInfo(this)
                        fragmentMerchantInfo?.updateMrchName(name)
                        fragmentStore?.setStoreName(name ?: "")
                        // The license name also becomes the settlement account name when
                        // settBankAccType is empty or "0".
                        if (inComeBean.merchReqBean?.settBankAccType.isNullOrEmpty() ||
                            inComeBean.merchReqBean?.settBankAccType == "0"
                        )
                            fragmentSettle?.settAccBankName = name
                    }
                }
                CardType.ID_CARD.type -> {
                    // isSetAcc, set in gotoOcr, decides whether ID data fills the settlement
                    // account holder or the legal person.
                    if (inComeBean.isSetAcc)
                        fragmentSettle?.updateOcrSettIdCardInfo(info.cardInfo)
                    else {
                        fragmentCorp?.updateOcrInfo(info.cardInfo)
                        // For the legal person, a non-empty name and card number also fill the
                        // store's ID fields, overwriting them; the name goes to settlement only
                        // when isSettToCry is true.
                        info.cardInfo?.run {
                            if (!this.name.isNullOrEmpty()) {
                            fragmentStore?.setStoreIdName(this.name)
                                if (inComeBean.merchReqBean?.isSettToCry == true)
                                    fragmentSettle?.settAccBankName = name
                            }
                            if (!this.cardNo.isNullOrEmpty()) {
                                fragmentStore?.setStoreIdCard(this.cardNo)
                            }
                        }
                    }
                }

                // A recognized bank card number is written into settlement and then BIN-checked
                // just like a typed number.
                CardType.BANK_CARD.type -> {
                    info.cardInfo?.run {
                        fragmentSettle?.settBankNo = this.cardNo
                        checkCardBin(this.cardNo)
                    }
                }
            }
        } else {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }

    /**
     * 点击输入框以外的区域时清除焦点并收起键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Event coordinates are truncated to whole pixels before testing against the registered
        // views.
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        val next = inComeBean.focusableViews.any {
            touchOnView(it, x, y)
        }
        // A touch outside every registered focusable view clears the current focus and hides the
        // soft keyboard; with no focused view nothing happens.
        if (!next) {
            val v = currentFocus
            v?.run {
                clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        // The event is always passed on, so the touched control still receives it after focus is
        // cleared.
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_mrch_info_new
    }

    /**
     * Stores the bitmap into the slot recorded in remarkClick, then decides OCR and uploads at
     * once.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String) {
        updatePhotoImageView(inComeBean.remarkClick, bitmap, picLoadType, inComeBean.photoImgList)
        gotoSingleUpImgLoader()
    }


    override fun initView() {
        // The presenter must exist before the listeners below, which call it.
        mPresenter = InputMrchInfoPresenter(this)

        // 获取到页面传递过来的数据
        val content = intent.getStringExtra("MrchRegReqBean")
        // With no serialized request a new one is built from mrchType, productType and the
        // KEY_USE_E_SIGN config value, which defaults to "1".
        if (StringUtils.isEmpty(content)) {
            inComeBean.merchReqBean = MrchRegReqBean()
            inComeBean.merchReqBean?.mrchType = intent.getStringExtra("mrchType")
            val productType = intent.getStringExtra("productType")
            inComeBean.merchReqBean?.productType = productType ?: "1"
            inComeBean.merchReqBean?.useESign = AppConfig.getStringValue("KEY_USE_E_SIGN", "1")

        } else inComeBean.merchReqBean = Gson().fromJson(content, MrchRegReqBean::class.java)

        setBarTitle(TitleUtils.getIncomeTitle(inComeBean.merchReqBean?.mrchType))
        // 设置页面参数
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // Only an explicit isUpdate == false adds the organization picker; a null request also
        // skips it.
        if (inComeBean.merchReqBean?.isUpdate == false) {
            fragmentSelectOrg = SelectOrgFragment(inComeBean.merchReqBean)
            transaction.replace(R.id.fragment_select_org, fragmentSelectOrg!!)
        }


        fragmentUserNo = UserNoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_input_user_no, fragmentUserNo!!)

        fragmentLicense = LicenseFragment(inComeBean)
        transaction.replace(R.id.fragment_licence, fragmentLicense!!)

        fragmentMerchantInfo = MerchantInfoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_mrch_info, fragmentMerchantInfo!!)

        fragmentCorp = CorporateFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_corporate, fragmentCorp!!)

        fragmentStore = StoreInfoFragment(inComeBean)
        transaction.replace(R.id.fragment_store_info, fragmentStore!!)

        fragmentSettle = SettleFragment(inComeBean)
        transaction.replace(R.id.fragment_settle, fragmentSettle!!)

        fragmentSelectBank = SelectBankFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_select_bank, fragmentSelectBank!!)

        fragmentPhoto = OtherPhotoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_photo, fragmentPhoto!!)

        // commit() is asynchronous, so fragment views may not exist yet when initViewListener
        // runs; that is why every call checks the fragment's latch.
        transaction.commit()


        // 设置页面各种试图
        initViewListener()

        // 确认 下一步
        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        btnNext.onClick {
            // isNext tells updataInfo to continue into gotoNextInCome once the upload finishes,
            // and picks the one-argument submitImage.
            inComeBean.isNext = true
            upLoadImageFile()
        }
    }

    override fun isBack(): Boolean {
        // The dialog asks whether to leave the edit screen; returning false keeps the screen open,
        // and finish runs only from the confirm callback.
        popConfirmAndCancelDialog(dialogMessage = "确定要退出编辑界面？") {
            finish()
        }
        return false
    }

    /**
     * 修改申请，上传照片成功后将请求数据传输到接口中去
     */
    fun modifyApplactionSuccess(modifyRsp: ModifyRsp?) {
        // The status returned by the modify application is stored before modifyMrch so the request
        // carries it.
        inComeBean.merchReqBean?.mrchStatus = modifyRsp?.mrchStatus
        mPresenter?.modifyMrch(inComeBean.merchReqBean,
            { modifyMrch(it) })
    }

    /**
     * 进件或者修改成功,或者终止
     */
    fun modifyMrch(mrchRegResp: MrchRegResp) {
        // Requests flagged isNextToInputFee continue to fee entry after the wait dialog is hidden;
        // others refresh the list and show the result screen.
        if (inComeBean.merchReqBean?.isNextToInputFee == true) {
            hideWaitDialog()
            gotoInputFeeActivity()
        } else {
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives every activity result and must ignore request codes it
        // does not own.
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * These accessors read live values from the fragments and return null when the fragment is
     * absent.
     */
    val mrchName: CharSequence?
        get() {
            return fragmentMerchantInfo?.getMrchName()
        }

    override fun getLicName(): String? = fragmentLicense?.getLicName()?.toString()

    override fun getMrchIdName(): String? = fragmentCorp?.getMrchIdName()?.toString()
    val mrchIdCardNo: CharSequence?
        get() = fragmentCorp?.getMrchIdCardNo()
    val mrchPhoneNo: CharSequence?
        get() = fragmentCorp?.getMrchIdPhoneNo()

    override fun updataInfo(filePaths: List<String>) {
        // pathMap maps a slot remark to a 1-based position in filePaths: with entries license→1
        // and bank card→2 and filePaths [a, b], the license gets a and the bank card gets b.
        inComeBean.pathMap.forEach { mb->
            inComeBean.photoImgList.forEach { bean->
                if (mb.key == bean.remark) {
                    // Only slots still marked isNeedUpdate are filled, and positions beyond
                    // filePaths are skipped; clearing the flag keeps a later upload from
                    // reassigning the same slot.
                    if (bean.isNeedUpdate&&mb.value-1<filePaths.size){
                        bean.isNeedUpdate = false
                        bean.imgePicId = filePaths[mb.value - 1]
                        gotoOcr(mb.key,bean.imgePicId ?: "",bean.imgName)
                    }
                }
            }
        }
        // Copies all slot picture ids into the request after mapping, so the request matches the
        // photo list.
        AddPathUtil.setPatIdtoReqBean(inComeBean.photoImgList, inComeBean.merchReqBean)
        // isNext is reset before continuing so later single-image uploads do not trigger
        // submission again.
        if (inComeBean.isNext){
            inComeBean.isNext = false
            gotoNextInCome(inComeBean.merchReqBean ?: MrchRegReqBean())
        }
    }

    private fun gotoOcr(remarkId:Int,imgePicId: String, merPicType: String?){
        // Maps the slot to an OCR card type and side: ID card fronts use side "0", backs "1", and
        // license and bank card send no side.
        var ocrReqType: String? = null
        var ocrReqSide: String? = null
        if (remarkId == ImageRemarkKey.REMARK_IMG_LICENSE)
            ocrReqType = CardType.BUSINESS_CARD.type
        else if (remarkId == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT) {
            // isSetAcc is shared state that updateOcrInfo reads when the reply arrives to decide
            // which fragment receives ID data.
            inComeBean.isSetAcc = false
            ocrReqType = CardType.ID_CARD.type
            ocrReqSide = "0"
        } else if (remarkId == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK) {
            inComeBean.isSetAcc = false
            ocrReqType = CardType.ID_CARD.type
            ocrReqSide = "1"
        } else if (remarkId == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT) {
            inComeBean.isSetAcc = true
            ocrReqType = CardType.ID_CARD.type
            ocrReqSide = "0"
        } else if (remarkId == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK) {
            inComeBean.isSetAcc = true
            ocrReqType = CardType.ID_CARD.type
            ocrReqSide = "1"
        } else if (remarkId == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD)
            ocrReqType = CardType.BANK_CARD.type
        // OCR runs only for slots with a card type and when isNextOcr, set by
        // gotoSingleUpImgLoader, is true; the reply goes to updateOcrInfo.
        if (!ocrReqType.isNullOrEmpty()&&inComeBean.isNextOcr) {
            mPresenter?.run {
                ocrInfoQuery({
                    it.cardType = ocrReqType
                    it.cardSide = ocrReqSide
                    it.imgePicId = imgePicId
                }, merPicType) {
                    updateOcrInfo(it)
                }
            }
        }
    }
}
