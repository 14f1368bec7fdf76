/*
 * Collects a merchant's settlement-account details: the holder's name, ID number and ID validity,
 * the bank account number, and the related photos. It writes them into inComeBean.merchReqBean. A
 * three-way radio group picks public, private with the legal person, or private with someone else.
 * Each choice writes the settBankAccType and settSameMrch flags and swaps which name row and photo
 * slots are visible. Typed text is copied into the bean only when getInputValues is called, but
 * the date pickers write their dates straight into it. The host activity must implement
 * SettleDataView, because the mode switch casts to it. gotoCheckCardBin is a hook the host sets to
 * check a card number.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.annotation.SuppressLint
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.RadioGroup

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showPickerTimeView

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_mrch_settle_info.*

import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class SettleFragment(var inComeBean: InComeBean = InComeBean()) : BaseFragment(),RadioGroup.OnCheckedChangeListener {
    var type: String = ""
    /**
     * 结算账户 图片
     */
    var settBankCardphotoImageBean: PhotoImageBean? = null

    var openAccountPhotoImageBean: PhotoImageBean? = null

    var bankPresenter: BankInterface? = null

    override fun initData() {


        // Adds the four text inputs to the focusableViews list that inComeBean carries, so code
        // holding that shared bean can reach them.
        inComeBean.focusableViews.add(itemSettAccBankName)
        inComeBean.focusableViews.add(itemSettBankAccNo)

        inComeBean.focusableViews.add(itemSettAccBankName_cry)
        inComeBean.focusableViews.add(itemSettAccIdCardNo)

        bankPresenter = BankPresenter(this)
        initSpSettle()
        itemSettAccBankName_cry.setInhibitInputSpaChat()
        itemSettAccBankName.setInhibitInputSpaChat()
        // An ID number is at most 18 characters, built from digits plus a final x or X; the bank
        // account number is digits only, up to 30.
        itemSettAccIdCardNo.setDigits("0123456789xX")
        itemSettAccIdCardNo.setMaxLength(18)
        itemSettBankAccNo.setInputType(InputType.TYPE_CLASS_NUMBER)
        itemSettBankAccNo.setMaxLength(30)

        //勾选长期时只选开始日期，否则选择起止日期
        itemSettAccIdCardExpire.onClick {
            // If the long-term box is checked, selectEnd is false and only a start date is picked;
            // otherwise a start/end range is picked.
            showSelectTimeView(!ck_sett_acc_id_card_exp.isChecked)
        }

        // Toggling the box clears the shown text and both stored dates, so a range from one mode
        // never survives into the other. Checking the box opens the single-date picker at once,
        // since the argument then evaluates to false.
        ck_sett_acc_id_card_exp.onClick {
            itemSettAccIdCardExpire.setText("")
            inComeBean.merchReqBean?.let {
                it.settAccIdCardExpire = null
                it.settAccIdCardStart = null
            }
            if (ck_sett_acc_id_card_exp.isChecked) {
                showSelectTimeView(!ck_sett_acc_id_card_exp.isChecked)
            }
        }

        // The card check runs only when the account field loses focus holding a non-empty number,
        // and never in public mode.
        itemSettBankAccNo.setOnFocusChangeListener { _, hasFocus ->
            if (!settBankNo.isNullOrEmpty() && settBankNo!!.length > 0 && !hasFocus) {
                if (inComeBean.merchReqBean?.isSettToPublic() != true) {
                    gotoCheckCardBin(settBankNo ?: "")
                }
            }
        }


    }

    /**
     * Copies the typed values into merchReqBean. The name source depends on the mode: type "1"
     * (private) with settSameMrch "1" reads the locked legal-person row, other private cases read
     * the editable row, and type "0" (public) reads the locked row. All values are trimmed.
     */
    fun getInputValues() {
        inComeBean.merchReqBean?.let {
            it.settAccBankName = if (it.settBankAccType == "1") {
                if (it.isSettSameMrch() == "1") {
                    itemSettAccBankName_cry.text.toString()
                } else {
                    itemSettAccBankName.text.toString()
                }
            } else {
                itemSettAccBankName_cry.text.toString()
            }.trim()
            it.settAccIdCardNo = itemSettAccIdCardNo.text.toString().trim()

            it.settBankAccNo = itemSettBankAccNo.text.toString().trim()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_mrch_settle_info
    }

    /**
     * Builds three photo groups: ID front/back, bank card plus authorisation book, and the
     * account-opening licence. Each image view is wired to forward the tapped view and its bean to
     * onClickListener. The groups are appended to photoImgList in that order. The bank-card and
     * licence beans are also kept in fields so that onCheckedChanged can redraw them later.
     */
    fun initPhotoView(photoImgList: MutableList<PhotoImageBean>, onClickListener: ((view: View?, imageBean: PhotoImageBean) -> Unit)) {
        val settAccIdCard = mutableListOf<PhotoImageBean>()
        settAccIdCard.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT, img_photo_settAcc.imgName1, imgView = img_photo_settAcc.imageView1))
        settAccIdCard.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK, img_photo_settAcc.imgName2, imgView = img_photo_settAcc.imageView2))

        //结算账户类型 对私时 显示2张照片:结算人银行卡照片//授权书
        var settBankCardphotoList = mutableListOf<PhotoImageBean>()
        // The bank-card bean is shown in the first slot of img_sett_auth_pic and also in
        // img_sett_bank_card, listed in imgViews. A tap on either view therefore reaches the same
        // bean, whichever private mode is visible.
        val settBankCardPhotoImageBean = PhotoImageBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD, img_sett_auth_pic.imgName1, imgView = img_sett_auth_pic.imageView1)
        settBankCardPhotoImageBean.apply {
            imgViews = mutableListOf()
            imgViews?.add(img_sett_bank_card.imageView)
        }

        settBankCardphotoList.add(settBankCardPhotoImageBean)
        settBankCardphotoList.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_SETTLE_AUTH_BOOK, img_sett_auth_pic.imgName2, imgView = img_sett_auth_pic.imageView2))

        //结算账户类型 对公时 1张照片:开户许可证
        val bankPhotoList = mutableListOf<PhotoImageBean>()
        val licenseOpenPhotoBean = PhotoImageBean(ImageRemarkKey.REMARK_IMG_LICENSE_OPEN_ACCOUNT, img_merch_licence_open_account.imgName, imgView = img_merch_licence_open_account.imageView)
        bankPhotoList.add(licenseOpenPhotoBean)

        // Until these two fields are set, onCheckedChanged skips its photo redraw, because it
        // reads them through ?.let.
        openAccountPhotoImageBean = licenseOpenPhotoBean
        settBankCardphotoImageBean = settBankCardPhotoImageBean
        for (inComeImageBean in bankPhotoList) {
            inComeImageBean.imgView?.onClick {
                onClickListener.invoke(it, inComeImageBean)
            }
            inComeImageBean.imgViews?.forEach {
                it?.onClick {
                    onClickListener.invoke(it, inComeImageBean)
                }
            }
        }
        for (inComeImageBean in settAccIdCard) {
            inComeImageBean.imgView?.onClick {
                onClickListener.invoke(it, inComeImageBean)
            }
        }
        for (inComeImageBean in settBankCardphotoList) {
            inComeImageBean.imgView?.onClick {
                onClickListener.invoke(it, inComeImageBean)
            }
            inComeImageBean.imgViews?.forEach {
                it?.onClick {
                    onClickListener.invoke(it, inComeImageBean)
                }
            }
        }

        photoImgList.addAll(settAccIdCard)
        photoImgList.addAll(settBankCardphotoList)
        photoImgList.addAll(bankPhotoList)

    }

    /**
     * 选择结算账户类型
     */
    private fun initSpSettle() {
        // The listener is attached before any check() call, so the first selection below runs
        // onCheckedChanged and sets up the flags, labels and visibility.
        rgSettType.setOnCheckedChangeListener(this)
        //更新时按已有结算信息回选，否则默认对私同法人
        inComeBean.merchReqBean?.apply {
            // When updating, the saved record picks the mode: type "0" selects public,
            // settSameMrch "1" selects private-with-legal-person, and anything else selects
            // private-other. The return stops the default below from overriding that choice.
            if (this.isUpdate) {
                when {
                    this.settBankAccType == "0" -> {
                    // 对公
                    rgSettType.check(R.id.rbSettToPublic)
                    }
                    this.isSettSameMrch() == "1"-> { //结算与开户一致
                    rgSettType.check(R.id.rbSettToCorp)
                    }
                    else -> {
                        rgSettType.check(R.id.rbSettToUnCorp)
                    }
                }
                return
            }
            // A new merchant defaults to private settlement in the legal person's name.
            rgSettType.check(R.id.rbSettToCorp)
        }

    }

    /**
     * 结算人姓名
     */
    var settAccBankName: CharSequence?
        get() {
            // Reads and writes the locked name row when the bean reports public or the cry mode,
            // and the editable person row otherwise.
            return if (inComeBean.merchReqBean?.isSettToPublic() == true || inComeBean.merchReqBean?.isSettToCry() == true) {
                itemSettAccBankName_cry.text
            } else {
                itemSettAccBankName.text
            }
        }
        set(value) {
            if (inComeBean.merchReqBean?.isSettToPublic() == true || inComeBean.merchReqBean?.isSettToCry() == true) {
                itemSettAccBankName_cry.setText(value)
            } else {
                itemSettAccBankName.setText(value)
            }
        }

    /**
     * 结算卡号
     */
    var settBankNo: String?
        get() = itemSettBankAccNo.text.toString()
        set(value) = itemSettBankAccNo.setText(value)


    /**
     * The range picker opens at the last chosen start, which is today at first. There is no end
     * until a range has been accepted.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()

    private var mRangeEndTime: Calendar? = null
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(this, mRangeStartTime, mRangeEndTime, selectEnd, mRangeTimePositiveClickListener, mTimePositiveClickListener)
    }

    /**
     * A null end is rejected with a prompt to pick one. An end earlier than the start is rejected
     * as well; for example, start 5000 ms and end 4000 ms shows the "end before start" toast. A
     * null start counts as 0 ms, so any end passes. On acceptance, both dates are stored on the
     * bean, the text becomes "start~end", and the dialog closes.
     */
    private val mRangeTimePositiveClickListener = { picker: RangeTimePickerDialogFragment, startTime: Calendar?, endTime: Calendar? ->
        if (endTime == null) {
            ToastUtils.toast("请选择结束日期")
        } else if (endTime.timeInMillis >= (startTime?.timeInMillis ?: 0L)) {
            mRangeStartTime = startTime
            mRangeEndTime = endTime
            val strStartDate = getTime(startTime?.time ?: Date())
            inComeBean.merchReqBean?.settAccIdCardStart = strStartDate
            val strEndDate = getTime(endTime.time ?: Date())
            inComeBean.merchReqBean?.settAccIdCardExpire = strEndDate
            val longTimeStr = strStartDate + "~" + strEndDate
            itemSettAccIdCardExpire.setText(longTimeStr)
            picker.dismiss()
        } else {
            ToastUtils.toast("结束时间不能小于开始时间")
        }
    }

    /**
     * Long-term validity stores the picked date as the start and "9999-12-31" as the expiry, and
     * shows "start~长期". initUpdateData later reads that value back as long-term.
     */
    private val mTimePositiveClickListener = { picker: TimePickerDialogFragment, cal: Calendar ->
        mRangeStartTime = cal
        val strDate = getTime(cal.time ?: Date())
        inComeBean.merchReqBean?.settAccIdCardStart = strDate
        inComeBean.merchReqBean?.settAccIdCardExpire = "9999-12-31"
        val longTimeStr = strDate + "~" + "长期"

        itemSettAccIdCardExpire.setText(longTimeStr)
        picker.dismiss()


    }

    /**
     * Defaults to doing nothing. The host assigns it; it is called with the current account number
     * on focus loss and when switching into either private mode.
     */
    var gotoCheckCardBin : (String)->Unit ={}

    /**
     * Each mode updates labels, hints, the bean's flags and which rows and photos are visible.
     * Photos are filled in order of preference: a local temp file first, then the uploaded URL,
     * then the placeholder icon.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbSettToPublic -> {//结算时对公
                itemSettAccBankName_cry.setLabel("结算户名")

                // The hint depends on the merchant type: other and government types say the name
                // comes from the registration certificate, while company and person types say it
                // comes from the business licence.
                when (inComeBean.merchReqBean?.mrchType) {
                    MrchType.TYPE_OTHER ,MrchType.TYPE_GOVERMENT->{
                        itemSettAccBankName_cry.setHint("默认登记证书名称，不可修改")
                    }
                    MrchType.TYPE_COMPANY,MrchType.TYPE_PERSON ->{
                        itemSettAccBankName_cry.setHint("默认营业执照名称，不可修改")
                    }
                }

                itemSettBankAccNo.setHint("请与开户许可证一致")
                (requireActivity() as SettleDataView).getLicName()?.let {
                   if(!it.isNullOrEmpty()){
                       itemSettAccBankName_cry.setText(it)
                   }
                }
                itemSettAccBankName_cry.setEditable(false)
                inComeBean.merchReqBean?.settBankAccType = "0"
                // Public settlement is never marked as matching the legal person.
                inComeBean.merchReqBean?.setSettSameMrch("0")
                line_settle_by_cry.visibility = View.VISIBLE
                line_settle_by_person.visibility = View.GONE
                img_merch_licence_open_account.visibility = View.VISIBLE
                img_sett_bank_card.visibility = View.GONE
                openAccountPhotoImageBean?.let {
                    if (!it.tempImgPath.isNullOrEmpty()) {
                        Glide.with(requireContext()).load(Uri.fromFile(File(it.tempImgPath))).into(img_merch_licence_open_account.imageView)
                    } else {
                        if (!StringUtils.isEmpty(inComeBean.merchReqBean?.openBankAccPicUrl)) {
                            addImageViewUrl(img_merch_licence_open_account.imageView,
                                    inComeBean.merchReqBean?.openBankAccPicUrl,
                                    R.mipmap.ic_photo_merchant_licence_open_account)
                        } else {
                            val settleBankCard = img_merch_licence_open_account.tmpImg
                            settleBankCard?.setImageResource(R.mipmap.ic_photo_merchant_licence_open_account)
                        }

                    }
                }

            }
            R.id.rbSettToCorp -> {//对私 同法人
                inComeBean.merchReqBean?.setSettSameMrch("1")
                inComeBean.merchReqBean?.settBankAccType = "1"

                line_settle_by_cry.visibility = View.VISIBLE
                line_settle_by_person.visibility = View.GONE
                itemSettAccBankName_cry.setLabel("结算人姓名")
                itemSettAccBankName_cry.setHint("默认法人姓名，不可修改")
                itemSettBankAccNo.setHint("自动识别，可修改")
                (requireActivity() as SettleDataView).getMrchIdName()?.let {
                    if(!it.isNullOrEmpty()){
                        itemSettAccBankName_cry.setText(it)
                    }
                }
                itemSettAccBankName_cry.setEditable(false)
                img_merch_licence_open_account.visibility = View.GONE
                img_sett_bank_card.visibility = View.VISIBLE

                settBankCardphotoImageBean?.let {
                    if (!it.tempImgPath.isNullOrEmpty()) {
                        Glide.with(requireContext()).load(Uri.fromFile(File(it.tempImgPath))).into(img_sett_bank_card.imageView)
                    } else {
                        if (!StringUtils.isEmpty(inComeBean.merchReqBean?.settBankAccPicUrl)) {
                            addImageViewUrl(img_sett_bank_card.imageView, inComeBean.merchReqBean?.settBankAccPicUrl,
                                    R.mipmap.ic_photo_settle_bank_card)
                        } else {
                            img_sett_bank_card.imageView.setImageResource(R.mipmap.ic_photo_settle_bank_card)
                        }
                    }
                }
                // Switching into a private mode re-runs the card check on any number already
                // typed, because only public mode skips that check.
                settBankNo?.let {
                    if(!it.isNullOrEmpty()){
                        gotoCheckCardBin(it)
                    }
                }

            }
            R.id.rbSettToUnCorp -> {//对私 不同法人
                inComeBean.merchReqBean?.settBankAccType = "1"
                inComeBean.merchReqBean?.setSettSameMrch("0")

                // The other-person mode hides the locked name row, so the name comes from the
                // editable row. That is also the row getInputValues reads in this mode.
                line_settle_by_cry.visibility = View.GONE
                line_settle_by_person.visibility = View.VISIBLE
                itemSettBankAccNo.setHint("自动识别，可修改")
                settBankCardphotoImageBean?.let {
                    if (!it.tempImgPath.isNullOrEmpty()) {
                        Glide.with(requireContext()).load(Uri.fromFile(File(it.tempImgPath))).into(img_sett_auth_pic.imageView1)
                    } else {//本地图片为空时，使用已上传的图片地址
                        if (!StringUtils.isEmpty(inComeBean.merchReqBean?.settBankAccPicUrl)) {
                            addImageViewUrl(img_sett_auth_pic.imageView1, inComeBean.merchReqBean?.settBankAccPicUrl,
                                    R.mipmap.ic_photo_settle_bank_card)
                        } else {//文件路径也为空的话，就使用默认图片
                            img_sett_auth_pic.imageView1.setImageResource(R.mipmap.ic_photo_settle_bank_card)
                        }
                    }
                }

                settBankNo?.let {
                    if(!it.isNullOrEmpty()){
                        gotoCheckCardBin(it)
                    }
                }
            }
        }
    }

    /**
     * 回显，更新的时候调用
     */
    @SuppressLint("SetTextI18n")
    fun initUpdateData() {
        // Does nothing unless the bean is marked as an update.
        inComeBean.merchReqBean?.let { merchReqBean ->
            if (merchReqBean.isUpdate) {

                // Both name rows get the saved name, since the selected mode decides which row is
                // shown and later read.
                itemSettAccBankName.setText(merchReqBean.settAccBankName)
                itemSettAccBankName_cry.setText(merchReqBean.settAccBankName)

                itemSettAccIdCardNo.setText(merchReqBean.settAccIdCardNo)

                // The "9999-12-31" expiry marks long-term validity. The box is checked and the
                // text shows "start~长期" instead of the raw date.
                if (merchReqBean.settAccIdCardExpire == "9999-12-31") {
                    ck_sett_acc_id_card_exp.isChecked = true
                    itemSettAccIdCardExpire.setText(merchReqBean.settAccIdCardStart + "~长期")
                } else {
                    itemSettAccIdCardExpire.setText(merchReqBean.settAccIdCardStart + "~" + merchReqBean.settAccIdCardExpire)
                }

                itemSettBankAccNo.setText(merchReqBean.settBankAccNo)

                // The saved bank-card photo goes to the slot the mode shows: img_sett_bank_card
                // when settlement matches the legal person, otherwise the first slot of
                // img_sett_auth_pic.
                if (merchReqBean.isSettSameMrch() == "1") {  //结算与开户一致
                    addImageViewUrl(img_sett_bank_card.imageView, merchReqBean.settBankAccPicUrl,
                            R.mipmap.ic_photo_settle_bank_card)
                } else {//非法人的结算
                    addImageViewUrl(img_sett_auth_pic.imageView1,
                            merchReqBean.settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card)
                }

                addImageViewUrl(img_sett_auth_pic.imageView2,
                        merchReqBean.settAuthBookPicUrl, R.mipmap.ic_photo_sett_auth_book)
                addImageViewUrl(img_merch_licence_open_account.imageView,
                        merchReqBean.openBankAccPicUrl, R.mipmap.ic_photo_merchant_licence_open_account)

                addImageViewUrl(img_photo_settAcc.imageView1,
                        merchReqBean.settAccIdCardFrontPicUrl, R.mipmap.ic_photo_id_front)
                addImageViewUrl(img_photo_settAcc.imageView2,
                        merchReqBean.settAccIdCardBackPicUrl, R.mipmap.ic_photo_id_back)

            }
        }
    }

    /**
     * OCR识别 填充数据
     */
    @SuppressLint("SetTextI18n")
    fun updateOcrSettIdCardInfo(cardInfo: CardInfo?) {
        // OCR results overwrite a field only when the recognised value is non-empty, so a partial
        // scan keeps earlier input. The name always goes into the editable person row.
        cardInfo?.let {
            if (!it.name.isNullOrEmpty()) {
                itemSettAccBankName.setText(it.name)
            }
            if (!it.cardNo.isNullOrEmpty()) {
                itemSettAccIdCardNo.setText(it.cardNo)
            }

            // Validity is applied only when both the start and the end were recognised; the bean's
            // dates are then replaced as well.
            if (!it.validBegin.isNullOrEmpty() && !it.validEnd.isNullOrEmpty()) {
                itemSettAccIdCardExpire.setText(it.validBegin + "~" + cardInfo.validEnd)
                //识别出的有效期非长期时，取消 长期 的选择框
                if (cardInfo.validEnd != "9999-12-31" && ck_sett_acc_id_card_exp.isChecked) ck_sett_acc_id_card_exp.isChecked = false
                inComeBean.merchReqBean?.let {
                    it.settAccIdCardStart = cardInfo.validBegin
                    it.settAccIdCardExpire = cardInfo.validEnd
                }
            }

        }
    }
}
