/*
 * Edits a merchant's settlement details by hosting one settlement fragment and a bank-selection
 * fragment, all reading and writing the shared inComeBean. The bean's type picks the fragment: a
 * full settlement form or a small-merchant form. Photos taken in the fragments return through
 * displayImage, which decides whether OCR should follow before submitting the image path. OCR
 * results fill card numbers and ID data into the fragments and start a card-BIN lookup that
 * updates the bank fragment. The Next button either uploads pending images or goes to
 * gotoModifyMerchantInfo, which collects the input, validates it, runs the presenter check and
 * opens a confirmation dialog whose confirm calls modifyMerchantInfo.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleDataView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SmallSettleFragment
import com.alberix.huilaidian.nagent.ui.fragment.waitViewCreated
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast

/**
 * 描述：修改商户结算信息
 */
@ExperimentalStdlibApi
class ModifyMerchantSettleInfoActivity : ModifyBaseActivity() , SettleDataView  {

    /**
     * initView creates only one of fragmentSettle and fragmentSmallSettle, so the other stays null
     * and every ?. call made on it is skipped.
     */
    private var fragmentSettle: SettleFragment? = null
    private var fragmentSmallSettle: SmallSettleFragment? = null
    private var fragmentSelectBank: SelectBankFragment? = null

    override fun getLicName(): String? {
        return inComeBean.merchReqBean?.busLicName
    }

    override fun getMrchIdName(): String? {
        return inComeBean.merchReqBean?.mrchIdName
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_settle_info
    }

    override fun initView() {
        super.initView()
        val beginTransaction = supportFragmentManager.beginTransaction()
        // A null merchReqBean or a true isSmallType both lead to the small-merchant fragment; only
        // a non-null bean with isSmallType false gets SettleFragment, which receives the whole
        // inComeBean.
        if (inComeBean.merchReqBean != null && !inComeBean.merchReqBean!!.isSmallType){
            fragmentSettle = SettleFragment(inComeBean)
            beginTransaction.replace(R.id.fragment_settle,fragmentSettle!!)
        }else{
            fragmentSmallSettle = SmallSettleFragment()
            beginTransaction.replace(R.id.fragment_settle,fragmentSmallSettle!!)
        }
        fragmentSelectBank = SelectBankFragment(inComeBean.merchReqBean)
        beginTransaction.replace(R.id.fragment_select_bank, fragmentSelectBank!!)
        // After the commit the fragment views do not exist yet, which is why initViewListener
        // wraps every fragment call in waitViewCreated.
        beginTransaction.commit()

        initViewListener()

        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        btnNext.onClick {
            // Sets isNext on the shared bean first; the let ignores the bean and only calls
            // upLoadImageFile.
            inComeBean.apply {
                isNext = true
            }.let {
                upLoadImageFile()
            }
        }
    }

    /**
     * 更新OCR信息
     */
    private fun updateOcrInfo(info: OcrInfoRspParam) {
        // The result is handed to updateOcrInfoRSp before the status check, so a failed result
        // also reaches it.
        updateOcrInfoRSp(info, ocrRspBean, inComeBean.isSetAcc)
        //OCR识别成功
        if (info.ocrStatus == "1") {
            if (info.cardType == CardType.ID_CARD.type) {
                // ID-card data reaches only the full settlement fragment, and only when isSetAcc
                // is true, which gotoOcr sets for both ID-card sides.
                if (inComeBean.isSetAcc) {
                    fragmentSettle?.updateOcrSettIdCardInfo(info.cardInfo)
                }
            } else if (info.cardType == CardType.BANK_CARD.type) {
                val cardInfo = info.cardInfo
                if (cardInfo != null) {
                    // The number goes to whichever fragment exists, and its BIN is then checked; a
                    // null cardNo is checked as an empty string.
                    fragmentSettle?.settBankNo = cardInfo.cardNo
                    fragmentSmallSettle?.setSettBankNo(cardInfo.cardNo)
                    checkCardBin(cardInfo.cardNo.orEmpty())
                }
            }
        } else {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }

    private fun initViewListener() {
        fragmentSettle?.waitViewCreated {
            initUpdateData()
            // On the full-settlement path, canSelectSubBranch is set on the bank fragment before
            // each BIN lookup, while the small path looks up the BIN directly.
            gotoCheckCardBin = {
                fragmentSelectBank?.apply {
                    canSelectSubBranch = true
                }
                checkCardBin(it)
            }
        }
        fragmentSmallSettle?.waitViewCreated {
            initUpdateData(inComeBean?.merchReqBean)
            gotoCheckCardBin = {
                checkCardBin(it)
            }
        }
        fragmentSelectBank?.waitViewCreated {
            initUpdateData()
        }
        initPhotoView()
    }

    private fun initPhotoView() {
        //初始化照片展示View
        inComeBean.photoImgList.clear()
        fragmentSettle?.waitViewCreated {
            initPhotoView(inComeBean.photoImgList) { _, bean ->
                showChooseDialog(bean)
            }
        }
        fragmentSmallSettle?.waitViewCreated {
            // Only the small fragment is given the focusable views list.
            initFocusView(inComeBean.focusableViews)
            initPhotoView(inComeBean.photoImgList) { _, bean ->
                showChooseDialog(bean)
            }
        }
    }

    companion object {
        fun start(activity: Activity, merchReqBean: MrchRegReqBean?) {
            val intent = Intent(activity, ModifyMerchantSettleInfoActivity::class.java)
                .apply {
                    // The bean travels as JSON under the key "MrchRegReqBean", and Gson writes a
                    // null bean as "null".
                    putExtra("MrchRegReqBean", Gson().toJson(merchReqBean))
                }
            activity.startActivity(intent)
        }
    }

    /**
     * 校验结算卡号并更新卡BIN信息
     */
    private fun checkCardBin(cardNO: String) {
        // A lookup runs only when checkBankCard accepts the number, and its result is applied once
        // the bank fragment's view exists; a rejected number only shows a toast.
        if (CheckBankCardUtils.checkBankCard(cardNO)) {
            mModifyPresenter?.gotoCheckCardBin(
                cardNO, inComeBean.merchReqBean?.orgNo
            ) { rspParam ->
                fragmentSelectBank?.waitViewCreated {
                    updateCardBinInfo(rspParam)
                }
            }
        } else {
            toast("卡号不正确")
        }
    }

    /**
     * 图片上传
     */
    private fun upLoadImageFile(){
        //是否需要校验图片信息，false不需要，则直接获取输入数据，展示确认弹窗
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList)) {
            // Images need submitting first; otherwise validation and the confirmation dialog
            // follow immediately.
            addSubmitPath()
        } else {
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }

    override fun displayImage(bitmap: Bitmap, picLoadType: String) {
        updatePhotoImageView(
            inComeBean.remarkClick, bitmap, picLoadType,
            inComeBean.photoImgList
        )
        gotoSingleUpImgLoader()
    }

    private fun gotoSingleUpImgLoader() {
        inComeBean.apply {
            // Settler ID front, back and bank card always request OCR; the opening-account licence
            // requests it only when settBankAccType is non-empty and not "0" (so "1" gives true,
            // while null or "0" give false); any other key gives false. gotoOcr reads this flag.
            isNextOcr = when (remarkClick) {
                ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT,
                ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK,
                ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD
                -> true
                ImageRemarkKey.REMARK_IMG_LICENSE_OPEN_ACCOUNT
                -> merchReqBean?.settBankAccType.isNullOrEmpty().not()
                        && merchReqBean?.settBankAccType != "0"
                else -> false
            }
        }
        // The path is submitted for every image, whether or not OCR will follow.
        addSubmitPath()
    }

    /**
     * 检测结算人相关输入信息
     */
    @ExperimentalStdlibApi
    private fun checkSettleValue(merchReqBean: MrchRegReqBean?): Boolean {
        // Checks run in order and the first failure shows a toast and returns false; a null bean
        // returns false.
        merchReqBean?.apply {
            if (settAccBankName.isNullOrEmpty()) {
                ToastUtils.toast("请填写结算人姓名")
                return false
            } else if (bankBranchCode.isNullOrEmpty()) {
                ToastUtils.toast("请获取获取开户支行")
                return false
            } else if (settBankAccNo.isNullOrEmpty()) {
                ToastUtils.toast("请获取获取结算卡号")
                return false
            } else if (settBankAccType == "1"
                && !CheckBankCardUtils.checkBankCard(settBankAccNo ?: "")
            ) {
                ToastUtils.toast("银行卡卡号不正确")
                return false
            } else if (settBankAccType == "1"
                && isSettSameMrch == "0"
            ) {//否
                // For a type "1" account whose settler is not the merchant (isSettSameMrch "0"),
                // ID number, start date, expiry and ID validity are all required.
                if (settAccIdCardNo.isNullOrEmpty()) {
                    ToastUtils.toast(R.string.comm_get_sett_acc_id_card_no)
                    return false
                } else if (settAccIdCardStart.isNullOrEmpty()) {
                    ToastUtils.toast("请获取结算人身份开始日期")
                    return false
                } else if (settAccIdCardExpire.isNullOrEmpty()) {
                    ToastUtils.toast("请获取结算人身份证截止日期")
                    return false
                } else if (!IdCardUtil.isValidatedAllIdcard(settAccIdCardNo)) {
                    ToastUtils.toast("结算人身份证不合规")
                    return false
                }
            } else {
                // Every other case passes, and when isSettToCry is set the merchant's ID fields
                // are copied into the settler fields, changing the bean before submission.
                if (isSettToCry) {
                    settAccIdCardNo = mrchIdCardNo
                    settAccIdCardExpire = mrchIdCardExpire
                    settAccIdCardStart = mrchIdCardStart
                }
                return true
            }
            // Reached only when all four settler ID checks pass.
            return true
        }
        return false
    }

    /**
     * 获取输入信息
     */
    private fun getInputValue(merchReqBean: MrchRegReqBean?) {
        // The full fragment takes no argument because it was built with inComeBean, while the
        // small fragment writes into the bean it is passed.
        fragmentSettle?.getInputValues()
        fragmentSmallSettle?.getInputValues(merchReqBean)
    }

    /**
     * 最终检查信息并弹出确认提交的弹窗
     */
    override fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?) {
        this.getInputValue(merchReqBean)
        //检测结算人信息
        if (checkSettleValue(merchReqBean)) {
            // True only when the KEY_IS_CHECK_THREE_ELEMENT flag is on and isSettToPublic is not
            // true; for example, flag on with isSettToPublic null gives true.
            val isYsApi =
                AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", false) && merchReqBean?.isSettToPublic != true
            // The dialog receives the check's certResp paired with null, and its confirm starts
            // modifyMerchantInfo.
            mModifyPresenter?.checkYsOrCompanyAndNext(isYsApi,false,merchReqBean ?: MrchRegReqBean()){ certResp, _ ->
                SureMrchInfoDialog(merchReqBean, certResp to null)
                    .setOnSureListener(object : OnSureListener {
                        override fun onSure() = modifyMerchantInfo()
                    })
                    .show(supportFragmentManager,"mrchInfo")
            }
        }
    }

    /**
     * 照片识别信息
     * ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD
     * ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK
     * ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT
     */
    override fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?) {
        // Front maps to ID card with side "0", back to ID card with side "1", and bank card to
        // bank card with no side; any other key leaves the type null, so no OCR is queried.
        var mCardType: String? = null
        var mCardSide: String? = null
        when (key) {
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT -> {
                inComeBean.isSetAcc = true
                mCardType = CardType.ID_CARD.type
                mCardSide = "0"
            }
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK -> {
                inComeBean.isSetAcc = true
                mCardType = CardType.ID_CARD.type
                mCardSide = "1"
            }
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD ->
                mCardType = CardType.BANK_CARD.type
        }
        // OCR also needs isNextOcr from gotoSingleUpImgLoader; the request fills in card type,
        // side and picture id, and a skipped query hides the progress indicator.
        if (!mCardType.isNullOrEmpty() && inComeBean.isNextOcr) {
            mModifyPresenter?.ocrInfoQuery(
                {
                    it.cardType = mCardType
                    it.cardSide = mCardSide
                    it.picId = imgePicId
                },merPicType
            ) { rspParam ->
                updateOcrInfo(rspParam)
            }
        } else {
            hideProgress()
        }
    }
}
