/*
 * Drives the business-license section of a merchant onboarding form, keeping its input views and
 * the shared request bean `inComeBean.merchReqBean` in step. The layout adapts to `mrchType`:
 * `initData` sets up inputs and the certificate-type sheet, and `initPhotoView` relabels the views
 * and registers photo slots for the caller. Validity dates and the certificate-type code go into
 * the bean as soon as they are chosen. Name and number reach the bean only when `getValues` runs.
 * `initViewData` and `ocrUpdateInfo` fill the views from existing data or from a recognised card.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.LicenseType
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.ImageInfo
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showPickerTimeView
import com.previewlibrary.GPreviewBuilder
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_license.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * The constructor argument becomes the `inComeBean` field, and every write below goes through its
 * nullable `merchReqBean`, so writes are skipped while that is null.
 */
class LicenseFragment(inComeBean: InComeBean = InComeBean()) : BaseFragment() {

    /**
     * The getter always returns the `itemLicenseName` view, so reads ignore whatever was assigned.
     */
    var inputLicName: UIKitFormItemInput? = null
        get() = itemLicenseName
    var inComeBean = inComeBean

    private var type: String? = null

    /**
     * Starts at the current time and is the initial value handed to the picker; both confirm
     * listeners overwrite it.
     */
    private var mRangeStartTime = Calendar.getInstance()
    /**
     * Stays null until a date range is confirmed, so the first range picker opens with no end
     * preset.
     */
    private var mRangeEndTime: Calendar? = null

    /**
     * Last chosen sheet positions, kept per organisation type, so reopening the sheet highlights
     * the previous choice; both start at the first option.
     */
    private var selectLiceTypeGoverment = 0
    private var selectLiceTypeOther = 0

    /**
     * Range confirm handler: a missing end shows a toast and keeps the dialog open. An end earlier
     * than the start, e.g. start 2020-05-01 and end 2020-04-30, also toasts and keeps it open.
     * Otherwise both calendars are stored, formatted with `getTime`, written as
     * `busLicSat`/`busLicExp`, shown as "start~end", and the dialog closes.
     */
    private var mRangeTimePositiveClickListener: ((dialog: RangeTimePickerDialogFragment, startTimeType: Calendar?, endTimeType: Calendar?) -> Unit)? = { dialog, startTimeType, endTimeType ->
        if (endTimeType == null) {
            ToastUtils.toast("请选择结束日期")
        } else {
            // Elvis binds before `<`, so a null start compares against 0 and any end date passes.
            if (endTimeType.getTimeInMillis() < startTimeType?.getTimeInMillis() ?: 0L) {
                ToastUtils.toast("结束时间不能小于开始时间")
            } else {
                this.mRangeStartTime = startTimeType
                this.mRangeEndTime = endTimeType
                val startTime = getTime(startTimeType?.time ?: Date())
                this.inComeBean.merchReqBean?.busLicSat = startTime
                val endTime = getTime(endTimeType.time ?: Date())
                this.inComeBean.merchReqBean?.busLicExp = endTime
                val showTime = "$startTime~$endTime"
                itemBusLicExpire.setText(showTime)
                dialog.dismiss()
            }
        }
    }

    /**
     * Single-date confirm handler: only the start is picked, the expiry is fixed to "9999-12-31",
     * and the field shows the start followed by the long-term label.
     */
    private var mTimePositiveClickListener: ((dialog: TimePickerDialogFragment, timeType: Calendar) -> Unit)? = { dialog, timeType ->
        this.mRangeStartTime = timeType
        val startTime = getTime(timeType.time ?: Date())
        this.inComeBean.merchReqBean?.busLicSat = startTime
        this.inComeBean.merchReqBean?.busLicExp = "9999-12-31"
        val showTime = "$startTime~长期"
        itemBusLicExpire.setText(showTime)
        dialog.dismiss()
    }

    /**
     * 大图的数据 models
     */
    private val mThumbViewInfoList = ArrayList<ImageInfo>()

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
    }

    /**
     * Registers both text inputs in the bean's `focusableViews`, then builds the type selector. It
     * caps the name at 50 characters with a toast on overflow and limits the number field to the
     * listed characters.
     */
    override fun initData() {
        inputLicName = itemLicenseName
        inComeBean.focusableViews.add(itemLicenseName)
        inComeBean.focusableViews.add(itemLicenseNo)
        initSelectLicenseType()
        itemLicenseName.addMaxTextLength(50) {
            ToastUtils.toast("工商注册名称最长50位")
        }

        itemLicenseNo.digits = "0123456789ABCDEFGHJKLMNPQRTUWXYZabcdefghijklmnopqrstuvwxyz"

        // Passes the inverse of the checkbox, so a checked `ck_bus_lic_exp` opens the picker with
        // `selectEnd` false.
        itemBusLicExpire.onClick {
            showSelectTimeView(!ck_bus_lic_exp.isChecked)
        }
        // Any toggle clears the shown range and both bean dates. The picker reopens only when the
        // box becomes checked; unchecking leaves the dates empty until the field is tapped.
        ck_bus_lic_exp.onClick {
            itemBusLicExpire.setText("")
            inComeBean.merchReqBean?.busLicSat = null
            inComeBean.merchReqBean?.busLicExp = null
            if (ck_bus_lic_exp.isChecked) {
                showSelectTimeView(false)
            }
        }
        itemLicenseName.setInhibitInputSpaChat()

    }

    override fun initLayout(): Int {
        return R.layout.fragment_license
    }

    /**
     * Relabels the views for the current type via `initGovernmentView`, then builds photo slots. A
     * government type gets two slots (license and organisation code), other, company and person
     * types get one, and any other or null type gets none. Each slot's views forward clicks with
     * the slot to `onClickListener`, and the slots are appended to the caller's list.
     */
    fun initPhotoView(photoImgList: MutableList<PhotoImageBean>, onClickListener: (view: View, tag: PhotoImageBean) -> Unit) {
        val photoImgs = mutableListOf<PhotoImageBean>()
        val orgType: String = inComeBean.merchReqBean?.mrchType ?: ""
        initGovernmentView(orgType)

        //多证合一之类型判断
        when (inComeBean.merchReqBean?.mrchType) {
            MrchType.TYPE_OTHER -> {
                photoImgs.apply {
                    add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_LICENSE, img_license.imgName, imgView = img_license.imageView))
                }
            }

            MrchType.TYPE_GOVERMENT -> {//政府机构
                photoImgs.apply {
                    add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_LICENSE, img_license_for_government.imgName1, imgView = img_license_for_government.imageView1))
                    add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_ORI_CODE, img_license_for_government.imgName2, imgView = img_license_for_government.imageView2))
                }
            }

            MrchType.TYPE_COMPANY, MrchType.TYPE_PERSON -> {
                photoImgs.apply {
                    add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_LICENSE, img_license.imgName, imgView = img_license.imageView))
                }
            }
        }
        photoImgs.forEach { photoImg ->
            photoImg.imgView?.onClick { onClickListener.invoke(it, photoImg) }
            photoImg.imgViews?.forEach { view ->
                view?.onClick {
                    onClickListener.invoke(it, photoImg)
                }
            }
        }
        photoImgList.addAll(photoImgs)
    }

    /**
     * Acts only when `isUpdate` is true.
     */
    fun initViewData() {
        when {
            inComeBean.merchReqBean?.isUpdate ?: false -> {
                inComeBean.merchReqBean?.also {
                    //工商执照
                    itemLicenseName.setText(it.busLicName)
                    itemLicenseNo.setText(it.busLicNo)
                    // With "2020-01-01" and "9999-12-31" the field first shows
                    // "2020-01-01~9999-12-31", then the block below replaces it with the long-term
                    // label and checks the box.
                    itemBusLicExpire.setText(it.busLicSat + "~" + it.busLicExp)
                    if (it.busLicExp == "9999-12-31") {
                        itemBusLicExpire.setText(it.busLicSat + "~长期")
                        ck_bus_lic_exp.isChecked = true
                    }
                    // Loads stored URLs into the image views for the current type, with a
                    // type-specific placeholder drawable.
                    when (inComeBean.merchReqBean?.mrchType) {
                        MrchType.TYPE_OTHER -> {
                            img_license.imageView.addImageViewUrl(it.busLicPicUrl, R.drawable.ic_photo_merchant_register)
                        }
                        MrchType.TYPE_GOVERMENT -> {
                            img_license_for_government.imageView1.addImageViewUrl(it.busLicPicUrl, R.drawable.ic_photo_merchant_register)
                            img_license_for_government.imageView2.addImageViewUrl(it.orgCerPicUrl, R.drawable.ic_photo_merchant_that_letter)
                        }
                        MrchType.TYPE_COMPANY, MrchType.TYPE_PERSON -> {
                            img_license.imageView.addImageViewUrl(it.busLicPicUrl, R.mipmap.ic_photo_merchant_license)
                        }
                    }
                }
            }
        }

    }

    /**
     * 政府机构特殊证书(有些不同)
     */
    private fun initGovernmentView(orgType: String) {
        // Other types keep the single image view but get certificate wording for labels and hints.
        if (orgType == MrchType.TYPE_OTHER) {
            //其它机构类型情况下则界面显示为：
            img_license.imgNameView?.text = "登记证书照片"
            img_license.imageView.setImageResource(R.drawable.ic_photo_merchant_register)
            itemLicenseNo.setLabel("证书编号")
            itemBusLicExpire.setLabel("证书有效期")
            itemLicenseName.setHint("请与登记证书完全一致")
            itemLicenseNo.setHint("请与登记证书完全一致")
        } else if (orgType == MrchType.TYPE_GOVERMENT) {
            // Government types swap in the two-image widget, hide the single one, and make
            // `lookView` open a preview of the bundled asset.
            img_license_for_government.visibility = View.VISIBLE
            img_license.visibility = View.GONE

            itemLicenseNo.setLabel("证书编号")
            itemLicenseName.setHint("请与登记证书完全一致")
            itemLicenseNo.setHint("请与登记证书完全一致")

            itemBusLicExpire.setLabel("证书有效期")

            img_license_for_government.lookView.visibility = View.VISIBLE
            addImageViewLisenter(img_license_for_government.lookView, PATH_STORE_THAT_LETTER)

        } else { //非其它机构或政府则界面显示为：
            // Any remaining type, including an empty one, only gets license-oriented hints.
            itemLicenseName.setHint("请与营业执照完全一致")
            itemLicenseNo.setHint("请与营业执照完全一致")
        }
    }

    /**
     * Only government and other types show the selector line. Each gets seven option names, with
     * TYPE_2400 in both lists.
     */
    private fun initSelectLicenseType() {
        if (inComeBean.merchReqBean == null) return
        val options: MutableList<String> = mutableListOf()
        when (inComeBean.merchReqBean?.mrchType) {
            //政府机构证书选择界面
            MrchType.TYPE_GOVERMENT -> {
                lineSelectLicType.visibility = View.VISIBLE

                options.addAll(
                    mutableListOf(
                        LicenseType.TYPE_2388.value,
                        LicenseType.TYPE_2389.value,
                        LicenseType.TYPE_2390.value,
                        LicenseType.TYPE_2391.value,
                        LicenseType.TYPE_2392.value,
                        LicenseType.TYPE_2393.value,
                        LicenseType.TYPE_2400.value
                    )
                )
                selectLicenseType.addSelectClick(
                    options,
                    inComeBean.merchReqBean?.mrchType
                ) {
                    selectLiceTypeGoverment = it
                    setLicType(options[it])
                }
                // This `return` leaves the whole function, so without a stored code the selector
                // keeps its default text.
                if (inComeBean.merchReqBean?.orgCerNo.isNullOrEmpty()) return
                setLicType(LicenseType.getNameByCode(inComeBean.merchReqBean?.orgCerNo))
            }
            MrchType.TYPE_OTHER -> {
                lineSelectLicType.visibility = View.VISIBLE
                options.addAll(
                    mutableListOf(
                        LicenseType.TYPE_2394.value,
                        LicenseType.TYPE_2395.value,
                        LicenseType.TYPE_2396.value,
                        LicenseType.TYPE_2397.value,
                        LicenseType.TYPE_2398.value,
                        LicenseType.TYPE_2399.value,
                        LicenseType.TYPE_2400.value
                    )
                )
                selectLicenseType.addSelectClick(
                    options,
                    inComeBean.merchReqBean?.mrchType
                ) {
                    selectLiceTypeOther = it
                    setLicType(options[it])
                }
                if (inComeBean.merchReqBean?.orgCerNo.isNullOrEmpty()) return
                setLicType(LicenseType.getNameByCode(inComeBean.merchReqBean?.orgCerNo))
            }
        }
    }

    /**
     * Shows the name, or empty text for null, and writes back the code `getCodeByValue` maps it
     * to, so display and bean stay paired.
     */
    fun setLicType(name: String?) {
        selectLicenseType.text = name ?: ""
        inComeBean.merchReqBean?.orgCerNo = LicenseType.getCodeByValue(name)
    }

    /**
     * 点击弹出选项列表，选中位置按机构类型恢复
     */
    private fun SelectTextView.addSelectClick(
        array: List<String>,
        mrchType: String?,
        isUpdateTxt: Boolean = true,
        oNext: (Int) -> Unit
    ) {
        // Opens a sheet with a cancel button over a copy of `array`, highlighting the remembered
        // position for the type, or 0. A tap optionally sets this view's text, reports the index
        // to `oNext` and dismisses. `isUp` is invoked with true on open and false on dismiss.
        onClick {
            isUp.invoke(true)
            ArrayListSheetDialogFragment<String>().apply {
                addNegativeButton()
                setData(array.toList())
                setItemSelectedPosition(
                    when (mrchType) {
                        MrchType.TYPE_GOVERMENT -> selectLiceTypeGoverment
                        MrchType.TYPE_OTHER -> selectLiceTypeOther
                        else -> 0
                    }
                )
                setItemClickListener { dialog, i ->
                    if (isUpdateTxt) {
                        this@addSelectClick.text = array[i]
                    }
                    oNext.invoke(i)
                    dialog.dismiss()
                }
                setOnDismissListener {
                    this@addSelectClick.isUp.invoke(false)
                }
            }.show(childFragmentManager, "sheet")
        }
    }

    /**
     * Clears the shared list on every click so the preview holds exactly one image, opened at
     * index 0 with dragging and dot indicators.
     */
    private fun addImageViewLisenter(view: View?, baseUrl: String) {
        view?.onClick {
            mThumbViewInfoList.clear()
            mThumbViewInfoList.add(ImageInfo(baseUrl))
            GPreviewBuilder.from(requireActivity())
                .setData(mThumbViewInfoList)
                .setCurrentIndex(0)
                .setDrag(true, 0.6f)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setFullscreen(false)
                .start()
        }
    }

    /**
     * Both listeners are initialised non-null and never reassigned here, so the `!!` holds. The
     * picker receives the current range as its starting point.
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(
            mRangeStartTime, mRangeEndTime, selectEnd, mRangeTimePositiveClickListener!!, mTimePositiveClickListener!!
        )
    }

    /**
     * Writes the recognised dates straight into the bean, while name and number go only to the
     * views until `getValues`. A non-"9999-12-31" end unchecks the long-term box, but a
     * "9999-12-31" end does not check it.
     */
    fun ocrUpdateInfo(cardInfo: CardInfo) {
        itemLicenseName.setText(cardInfo.name)
        itemLicenseNo.setText(cardInfo.cardNo)
        itemBusLicExpire.setText(cardInfo.validBegin + "~" + cardInfo.validEnd)
        if (cardInfo.validEnd != "9999-12-31") {
            if (ck_bus_lic_exp.isChecked) ck_bus_lic_exp.isChecked = false
        }
        inComeBean.merchReqBean?.busLicSat = cardInfo.validBegin
        inComeBean.merchReqBean?.busLicExp = cardInfo.validEnd
    }



    /**
     * Copies trimmed name and number from the views into the bean; dates and type code were
     * already written when chosen.
     */
    fun getValues() {
        if (inComeBean.merchReqBean == null) return
        //工商执照名称
        inComeBean.merchReqBean?.busLicName = itemLicenseName.text.toString().trim()
        //工商执证照号码
        inComeBean.merchReqBean?.busLicNo = itemLicenseNo.text.toString().trim()

    }

    /**
     * These accessors read and write the views directly, leaving the bean untouched until
     * `getValues`.
     */
    fun getLicName(): CharSequence? {
        return itemLicenseName?.text
    }

    fun getLicNo(): CharSequence? {
        return itemLicenseNo?.text
    }



    fun setLicName(text: CharSequence?) {
        itemLicenseName?.text = text
    }

    fun setLicNo(text: CharSequence?) {
        itemLicenseNo?.text = text
    }

    companion object {
        /**
         * Local asset URL shown by the government `lookView` preview.
         */
        const val PATH_STORE_THAT_LETTER: String = "file:///android_asset/ic_income_that_letter.png"
    }
}
