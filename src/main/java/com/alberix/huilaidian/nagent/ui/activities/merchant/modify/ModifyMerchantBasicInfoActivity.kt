/*
 * Hosts a screen for editing a merchant's basic details, built from up to five fragments that
 * share the activity's inComeBean and its merchReqBean. initView decides which fragments exist and
 * commits them. It then wires their data and focus listeners, deferring the work for any fragment
 * whose latch has not yet reached zero. Focus-loss listeners copy names, ID numbers and phone
 * numbers from the licence, merchant and corporate fragments into the store fields, and OCR
 * results overwrite those fields. Picking a photo runs displayImage, which records whether OCR
 * should follow; the Next button goes through addSubmitPath when photos need updating, otherwise
 * straight to validation and the presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isOcrLicense
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.isCheckCompany
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick

import kotlin.concurrent.thread

import net.welvenia.android.uikit.button.UIKitCommonButton

class ModifyMerchantBasicInfoActivity : ModifyBaseActivity() {
    /**
     * The merchant-info, corporate and photo fragments are created on every initView. Each field
     * is read through a safe call.
     */
    private var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentStore: StoreInfoFragment? = null

    /**
     * The licence and store fragments stay null when merchReqBean is null or isSmallType is true,
     * so every listener and OCR step that touches them silently does nothing in that layout.
     */
    private var fragmentLicense: LicenseFragment? = null
    private var fragmentCorp: CorporateFragment? = null
    private var fragmentPhoto: OtherPhotoFragment? = null


    /**
     * Asks each created fragment to collect its current inputs into the shared bean, skipping
     * fragments that are null. It returns true in every case, so in gotoModifyMerchantInfo only
     * checkValue can stop submission.
     */
    private fun getInputValues(): Boolean {
        fragmentLicense?.getValues()
        fragmentMerchantInfo?.getValues()
        fragmentCorp?.getInputValues()
        fragmentStore?.getInputValue()

        return true
    }

    private fun gotoSingleUpImgLoader() {
        // isNextOcr is derived from the slot just filled. The three settlement-account slots and
        // both CRY ID-card sides give true. The licence slot gives whatever isOcrLicense returns
        // for the merchant type, and any other slot gives false. gotoOcr reads this flag later.
        inComeBean.isNextOcr = when (inComeBean.remarkClick) {
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT,
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK,
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD,
            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK,
            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT -> true

            ImageRemarkKey.REMARK_IMG_LICENSE -> inComeBean.merchReqBean?.mrchType.isOcrLicense()
            else -> false
        }

        // addSubmitPath runs for every slot, whatever isNextOcr came out as.
        addSubmitPath()
    }

    private fun initPhotoView() {
        // The shared list is emptied first and then handed to the licence, corporate and
        // other-photo fragments in that order. Each tile click opens showChooseDialog with the
        // tapped bean.
        inComeBean.photoImgList.clear()
        fragmentLicense?.let {
            // a zero latch count means the fragment view is already created
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                it.initPhotoView(it.inComeBean.photoImgList) { _: View, bean: PhotoImageBean ->
                    showChooseDialog(bean)
                }
            } else {
                // Not ready yet: a new thread blocks on the fragment's latch and runs the setup
                // through awaitFinish once the count reaches zero. This method therefore returns
                // without waiting.
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as LicenseFragment).initPhotoView(inComeBean.photoImgList) { _: View, bean: PhotoImageBean ->
                            showChooseDialog(bean)
                        }
                    }
                }
            }
        }

        fragmentCorp?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                it.initPhotoView(inComeBean.photoImgList) { _: View, bean: PhotoImageBean ->
                    showChooseDialog(bean)
                }
            } else {
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as CorporateFragment).initPhotoView(inComeBean.photoImgList) { _: View, bean: PhotoImageBean ->
                            showChooseDialog(bean)
                        }

                    }
                }
            }
        }

        fragmentPhoto?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                it.initPhotoView(inComeBean.photoImgList) { _: View, bean: PhotoImageBean ->
                    showChooseDialog(bean)
                }
            } else {
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as OtherPhotoFragment).initPhotoView(inComeBean.photoImgList) { _: View, bean: PhotoImageBean ->
                            showChooseDialog(bean)
                        }

                    }
                }
            }
        }
    }

    /**
     * Runs the per-fragment setup for each created fragment: data fill, focusable views and focus
     * listeners. It then builds the photo tiles. Each fragment is set up either at once or, if its
     * latch is still above zero, on its own background thread, so the order in which fragments
     * finish setup is not fixed.
     */
    private fun initViewListener() {
        fragmentLicense?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                (it as LicenseFragment).initViewData()
                // When the licence name field loses focus, the name is copied into the merchant
                // and store name fields, but only into fields that are still empty. Example: a
                // 12-character licence name fills an empty merchant name and leaves a store name
                // the user already typed unchanged; a 25-character name is copied nowhere.
                it.inputLicName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        // This local shadows the activity property of the same name, which reads
                        // fragmentLicense?.licName afresh on each focus loss.
                        val licName = licName
                        if (!licName.isNullOrEmpty()) {
                            // names longer than 20 characters are not copied
                            if (licName.length <= 20) {
                                if (fragmentMerchantInfo?.mrchName.isNullOrEmpty()) {
                                    fragmentMerchantInfo?.mrchName = licName
                                }

                                if (fragmentStore?.storeName.isNullOrEmpty()) {
                                    fragmentStore?.storeName = licName
                                }
                            }
                        }
                    }
                }
            } else {
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as LicenseFragment).initViewData()
                        it.inputLicName?.setOnFocusChangeListener { v, hasFocus ->
                            if (!hasFocus) {
                                val licName = licName
                                if (!licName.isNullOrEmpty()) {
                                    if (licName.length <= 20) {
                                        if (fragmentMerchantInfo?.mrchName.isNullOrEmpty()) {
                                            fragmentMerchantInfo?.mrchName = licName
                                        }

                                        if (fragmentStore?.storeName.isNullOrEmpty()) {
                                            fragmentStore?.storeName = licName
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        fragmentMerchantInfo?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                (it as MerchantInfoFragment).initViewData()
                (it as MerchantInfoFragment).initFocusableViews(inComeBean.focusableViews)

                (it as MerchantInfoFragment).inputMrchName?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        // Unlike the licence listener, this copy does not check whether the store
                        // name is empty. A merchant name of 20 characters or fewer always replaces
                        // storeName, and nothing happens when fragmentStore is null.
                        mrchName.let { mrchName ->
                            if (!mrchName.isNullOrEmpty()) {
                                if (mrchName.length <= 20) {
                                    fragmentStore?.storeName = mrchName
                                }
                            }
                        }

                    }
                }
            } else {
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as MerchantInfoFragment).initViewData()
                        (it as MerchantInfoFragment).initFocusableViews(inComeBean.focusableViews)
                        (it as MerchantInfoFragment).inputMrchName?.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                mrchName.let { mrchName ->
                                    if (!mrchName.isNullOrEmpty()) {
                                        if (mrchName.length <= 20) {
                                            fragmentStore?.storeName = mrchName
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }
        }

        fragmentCorp?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                val fragementCop = it as CorporateFragment
                fragementCop.addFocusableViews(inComeBean.focusableViews)
                fragementCop.initViewData()
                // The three corporate listeners fill storeIdName, storeIdCard and storePhoneNo
                // only while those store fields are empty. The ID-card and phone copies also
                // require a non-empty source; the name copy has no such check.
                it.inputMrchIdName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        if (fragmentStore?.storeIdName.isNullOrEmpty()) {
                            fragmentStore?.storeIdName = mrchIdName
                        }
                    }
                }

                it.inputMrchIdCard?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        mrchIdCardNo.let {
                            if (!it.isNullOrEmpty()) {
                                if (fragmentStore?.storeIdCard.isNullOrEmpty()) {
                                    fragmentStore?.storeIdCard = it
                                }
                            }
                        }
                    }
                }

                it.inputMrchPhone?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        mrchPhoneNo.let {
                            if (!it.isNullOrEmpty()) {
                                if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                    fragmentStore?.storePhoneNo = it
                                }
                            }
                        }
                    }
                }
            } else {
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as CorporateFragment).addFocusableViews(inComeBean.focusableViews)
                        (it as CorporateFragment).initViewData()
                        it.inputMrchIdName?.setOnFocusChangeListener { v, hasFocus ->
                            if (!hasFocus) {
                                if (fragmentStore?.storeIdName.isNullOrEmpty()) {
                                    fragmentStore?.storeIdName = mrchIdName
                                }
                            }
                        }

                        it.inputMrchIdCard?.setOnFocusChangeListener { v, hasFocus ->
                            if (!hasFocus) {
                                mrchIdCardNo.let {
                                    if (!it.isNullOrEmpty()) {
                                        if (fragmentStore?.storeIdCard.isNullOrEmpty()) {
                                            fragmentStore?.storeIdCard = it
                                        }
                                    }
                                }
                            }
                        }

                        it.inputMrchPhone?.setOnFocusChangeListener { v, hasFocus ->
                            if (!hasFocus) {
                                mrchPhoneNo.let {
                                    if (!it.isNullOrEmpty()) {
                                        if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                            fragmentStore?.storePhoneNo = it
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        // The store fragment only gets initUpdateData here. Its name, ID and phone fields are fed
        // by the listeners above and by updateOcrInfo.
        fragmentStore?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                (it as StoreInfoFragment).initUpdateData()
            } else {
                thread(start = true) {
                    it.countDownLatch.awaitFinish {
                        (it as StoreInfoFragment).initUpdateData()
                    }

                }
            }
        }

        fragmentPhoto?.let {
            if ((it as BaseFragment).countDownLatch.count.toInt() == 0) {
                (it as OtherPhotoFragment).initUpdateData()
            } else {
                thread(start = true) {
                    (it as BaseFragment).countDownLatch.awaitFinish {
                        (it as OtherPhotoFragment).initUpdateData()
                    }
                }

            }
        }

        // Photo tiles are built last, after setup has been started for every fragment.
        initPhotoView()
    }


    /**
     * Called from the Next button. When isNeedUpdatePhotoImage reports work for the photo list,
     * the flow continues through addSubmitPath; otherwise it goes straight to
     * gotoModifyMerchantInfo.
     */
    private fun upLoadImageFile() {
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList)) {
            addSubmitPath()
        } else {
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }


    /**
     * Receives the result of the OCR query started in gotoOcr. The response is merged into
     * ocrRspBean through updateOcrInfoRSp first, even when the status check below then fails.
     */
    private fun updateOcrInfo(rspParam: OcrInfoRspParam) {
        updateOcrInfoRSp(rspParam, this.ocrRspBean, inComeBean.isSetAcc)
        // Any status other than "1" counts as a failed recognition: it is logged and no field is
        // filled.
        if (!rspParam.ocrStatus.equals("1")) {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
            return
        }

        // A business-licence result fills the licence fragment and the merchant name. It also
        // replaces the store name outright, using an empty string when the recognised name is
        // null. Nothing is filled when cardInfo is null.
        if (rspParam.cardType == CardType.BUSINESS_CARD.type) {
            rspParam.cardInfo?.let {
                fragmentLicense?.ocrUpdateInfo(it)
                fragmentMerchantInfo?.updateMrchName(it.name)
                fragmentStore?.storeName = it.name ?: ""
            }

        } else if (rspParam.cardType == CardType.ID_CARD.type) {
            // An ID-card result goes to the corporate fragment even when cardInfo is null. The
            // store's ID name and number are then replaced by any non-empty recognised value,
            // without the emptiness check the focus listeners apply.
            fragmentCorp?.updateOcrInfo(rspParam.cardInfo)
            rspParam.cardInfo?.let {
                if (!it.name.isNullOrEmpty()) {
                    fragmentStore?.storeIdName = it.name
                }

                if (!it.cardNo.isNullOrEmpty()) {
                    fragmentStore?.storeIdCard = it.cardNo
                }
            }
        }
    }

    /**
     * Called with the chosen bitmap. The tile for the slot in remarkClick is updated in
     * photoImgList, then gotoSingleUpImgLoader sets the OCR flag and continues the submit path.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String) {
        updatePhotoImageView(
            inComeBean.remarkClick,
            bitmap,
            picLoadType,
            inComeBean.photoImgList
        )
        gotoSingleUpImgLoader()
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_merchant_basic_info

    /**
     * Builds the fragment layout for the merchant's type, commits it and wires the listeners.
     * commit() only schedules the transaction, which is why initViewListener has to cope with
     * fragment views that do not exist yet.
     */
    override fun initView() {
        super.initView()

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // isSmallType != false holds for both true and null, so a missing request bean also gets
        // the small layout: the merchant title is shown and no licence or store fragment is
        // created.
        if (inComeBean.merchReqBean?.isSmallType != false) {
            findViewById<ItemTitleView>(R.id.mrchInfoTitle).run {
                visibility = View.VISIBLE
            }

        } else {
            findViewById<ItemTitleView>(R.id.mrchInfoTitle).run {
                visibility = View.GONE
            }

            fragmentLicense = LicenseFragment(inComeBean).also {
                fragmentTransaction.replace(R.id.fragment_licence, it)
            }

            fragmentStore = StoreInfoFragment(inComeBean).also {
                fragmentTransaction.replace(R.id.fragment_store_info, it)
            }
        }

        fragmentMerchantInfo = MerchantInfoFragment(inComeBean.merchReqBean).also {
            fragmentTransaction.replace(R.id.fragment_mrch_info, it)
        }

        fragmentCorp = CorporateFragment(inComeBean.merchReqBean).also {
            fragmentTransaction.replace(R.id.fragment_corporate, it)
        }

        fragmentPhoto = OtherPhotoFragment(inComeBean.merchReqBean).also {
            fragmentTransaction.replace(R.id.fragment_photo, it)
        }

        fragmentTransaction.commit()
        initViewListener()

        // Sets isNext on the shared bean before choosing between the photo upload path and direct
        // submission.
        findViewById<UIKitCommonButton>(R.id.btnNext).onClick {
            inComeBean.apply {
                isNext = true
            }

            upLoadImageFile()
        }
    }

    /**
     * Final step: fragments write back their inputs, checkValue validates the shared request, and
     * the presenter then checks and continues. Both validation and the presenter call use
     * inComeBean.merchReqBean; the merchReqBean argument is not read.
     */
    override fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?) {
        if (!getInputValues() || !checkValue(inComeBean.merchReqBean)) {
            return
        }

        // The name check runs only when the stored flag KEY_IS_CHECK_MRCHANT_NAME is true (false
        // when unset) and isCheckCompany accepts the merchant type. A null type is passed as an
        // empty string.
        val isNeedCheckName = AppConfig.getBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", false)
                && isCheckCompany(inComeBean.merchReqBean?.mrchType ?: "")

        // A null request bean is replaced by a new MrchRegReqBean instead of skipping the call.
        mModifyPresenter?.checkYsOrCompanyAndNext(
            false, isNeedCheckName, inComeBean.merchReqBean ?: MrchRegReqBean(),
            gotoModifyMerchantInfoCallback(this)
        )

    }

    /**
     * Starts an OCR query only for the licence slot and the two CRY ID-card sides, and only when
     * gotoSingleUpImgLoader set isNextOcr. The settlement-account slots also set isNextOcr, but
     * they map to no card type here, so this method sends no query for them.
     */
    override fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?) {
        var cardType: String? = null
        var cardFrontOrBack: String? = null
        when (key) {
            ImageRemarkKey.REMARK_IMG_LICENSE -> cardType = CardType.BUSINESS_CARD.type

            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT -> {
                // isSetAcc is cleared here and is later passed to updateOcrInfoRSp together with
                // the result.
                inComeBean.isSetAcc = false
                cardType = CardType.ID_CARD.type
                // Side codes: "0" for the front and "1" for the back. For the licence the side
                // stays null.
                cardFrontOrBack = "0"
            }

            ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK -> {
                inComeBean.isSetAcc = false
                cardType = CardType.ID_CARD.type
                cardFrontOrBack = "1"
            }
        }

        if (!cardType.isNullOrEmpty() && inComeBean.isNextOcr) {
            // updateOcrInfo is passed as the handler that receives the recognised fields.
            mModifyPresenter?.ocrInfoQuery(
                ocrInfoQueryCallback(cardType, cardFrontOrBack, this, key, imgePicId, merPicType),
                merPicType, { this.updateOcrInfo(it) })
        }
    }

    /**
     * These read-through properties return the current text of the fragment fields, or null when
     * the owning fragment was not created. For example, licName is null in the small-type layout.
     */
    val mrchName: CharSequence?
        get() {
            return fragmentMerchantInfo?.mrchName
        }

    val licName: CharSequence?
        get() {
            return fragmentLicense?.licName
        }

    val mrchIdCardNo:CharSequence?
        get() {
            return fragmentCorp?.mrchIdCardNo
        }

    val mrchPhoneNo:CharSequence?
        get() {
            return fragmentCorp?.mrchIdPhoneNo
        }

    val mrchIdName:CharSequence?
        get() {
            return fragmentCorp?.mrchIdName
        }

    companion object {
        /**
         * Serialises the request bean with Gson under the extra key "MrchRegReqBean". A null bean
         * becomes the JSON text "null".
         */
        fun start(activity: Activity, merchReqBean: MrchRegReqBean?) {
            var intent: Intent = Intent(activity, ModifyMerchantBasicInfoActivity::class.java).apply {
                putExtra("MrchRegReqBean", Gson().toJson(merchReqBean))
            }

            activity.startActivity(intent)
        }

    }


}
