/*
 * Holds the form for the card holder's identity: name, ID card number, phone number, ID validity
 * period and front and back card photos, all copied to and from the shared MrchRegReqBean.
 * initData wires the validity picker, the long-term checkbox and the input limits. initViewData
 * refills the form from the bean when editing, and updateOcrInfo fills it from recognised card
 * data. The host reads the form back with getInputValues. Every method looks views up through
 * requireView, so none may run before the fragment's view exists.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.CheckBox

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.util.showPickerTimeView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class CorporateFragment(var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {

    /**
     * The custom getter ignores any stored value and looks the view up on each read, so reading it
     * before onViewCreated throws.
     */
    var inputMrchIdCard : UIKitFormItemInput? = null
        get() = requireView().findViewById(R.id.itemMrchIdCardNo)
    var inputMrchIdName : UIKitFormItemInput? = null
        get() = requireView().findViewById(R.id.itemMrchIdName)
    var inputMrchPhone : UIKitFormItemInput? = null
        get() = requireView().findViewById(R.id.itemMrchPhoneNo)

    /**
     * 证件有效期开始时间
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()

    /**
     * 证件有效期结束时间
     */
    private var mRangeEndTime: Calendar?=null

    /**
     * selectEnd is handed to showPickerTimeView along with both listeners below; callers pass
     * false when the long-term checkbox is checked and true otherwise.
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(
            this,
            mRangeStartTime,
            mRangeEndTime,
            selectEnd,mRangeTimePositiveClickListener,mTimePositiveClickListener
        )
    }

    /**
     * A null end date only shows a toast and leaves the dialog open. Otherwise the times are
     * compared in milliseconds, with a null start counted as 0. For example, a start of 2020-01-01
     * and an end of 2030-01-01 passes, so both dates are stored in the bean and shown as
     * "start~end". An end of 2019-01-01 fails, so nothing is saved and the dialog stays open.
     */
    private var mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit =
        { timePickerDialogFragment, date1, date2 ->
            if (date2 == null) {
                ToastUtils.toast("请选择结束日期")
            } else {
                if ((date2?.timeInMillis?:0L) >= (date1?.timeInMillis?:0L)) {
                    mRangeStartTime = date1
                    mRangeEndTime = date2
                    var timeStart = getTime(date1?.time?: Date())
                    merchReqBean?.mrchIdCardStart = timeStart
                    var timeEnd = getTime(date2?.time?: Date())
                    merchReqBean?.mrchIdCardExpire = timeEnd
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                        .setText(timeStart + "~" + timeEnd)
                    timePickerDialogFragment.dismiss()
                } else {
                    ToastUtils.toast("结束时间不能小于开始时间")
                }
            }
        }
    /**
     * Used for the long-term case: only the start date is picked, and the expiry is written as the
     * sentinel 9999-12-31, which initViewData and updateOcrInfo also check for.
     */
    private var mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit =
        { timePickerDialogFragment, date1 ->
            mRangeStartTime = date1
            var time=getTime(date1.time?: Date())
            merchReqBean?.mrchIdCardStart=time
            merchReqBean?.mrchIdCardExpire="9999-12-31"
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                .setText(time+"~长期")
            timePickerDialogFragment.dismiss()
        }



    /**
     * Appends the three text inputs in the order name, ID number, phone, for the caller to use as
     * its focus list.
     */
    fun addFocusableViews(focusableViews: MutableList<View>) {
        focusableViews.add(requireView().findViewById(R.id.itemMrchIdName))
        focusableViews.add(requireView().findViewById(R.id.itemMrchIdCardNo))
        focusableViews.add(requireView().findViewById(R.id.itemMrchPhoneNo))
    }

    /**
     * Copies the trimmed text of the three inputs into the bean, overwriting earlier values; this
     * does nothing when the bean is null. The validity dates are not read here, because the picker
     * listeners and updateOcrInfo write them to the bean directly.
     */
    fun getInputValues() {
        merchReqBean?.let { bean ->
            bean.mrchIdName = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)
                .text.toString().trim()
            bean.mrchIdCardNo =
                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).text.toString()
                    .trim()
            bean.mrchPhoneNo =
                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).text.toString()
                    .trim()
        }
    }

    fun setMrchIdCardNo(value: CharSequence?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)?.apply {
            text = value
        }
    }

    /**
     * Unlike getMrchIdName, this returns the raw text without trimming.
     */
    fun getMrchIdCardNo(): CharSequence? {
        return requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).text
    }

    fun setMrchIdName(name: CharSequence?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)?.apply {
            text = name
        }
    }

    fun getMrchIdName(): CharSequence? {
        return requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName).text.toString()
            .trim()
    }


    fun getMrchIdPhoneNo(): CharSequence? {
        return requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).text
    }

    fun setMrchIdPhoneNo(value: CharSequence?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo)?.apply {
            text = value
        }
    }

    /**
     * Limits are applied after the listeners are wired: the ID number accepts only digits and x/X,
     * up to 18 characters, and the phone accepts numbers, up to 11 characters.
     */
    override fun initData() {
        inputMrchIdName = requireView().findViewById(R.id.itemMrchIdName)
        inputMrchIdCard = requireView().findViewById(R.id.itemMrchIdCardNo)
        inputMrchPhone = requireView().findViewById(R.id.itemMrchPhoneNo)
        // 选择证件有效日期
        requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)?.run {
            // Tapping the validity field opens the single-date picker while the long-term box is
            // checked, and the range picker otherwise.
            onClick {
                //证件有效期时间选择
                if (requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked){
                    showSelectTimeView(false)
                }else {
                    showSelectTimeView(true)
                }
            }
        }

        //证件长期有效
        requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).run {
            // Each tap clears both the shown period and the bean's dates before anything else, so
            // switching modes never keeps a period from the other mode. The picker only reopens
            // when the box has just become checked.
            onClick {
                requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire).setText("")
                merchReqBean?.apply {
                    mrchIdCardStart= null
                    mrchIdCardExpire= null

                }
                //证件有效期时间选择
                if (requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked){
                    showSelectTimeView(false)
                }
            }
        }
        // set 姓名 输入框不可输入空格等特殊字符
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)
            .let { setInhibitInputSpaChat(it) }
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).digits = "0123456789xX"
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).maxLength = 18
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).inputType =
            InputType.TYPE_CLASS_NUMBER
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).maxLength = 11
        // For small-type merchants, the heading, the field labels and the photo captions are
        // changed to operator wording; the bindings stay the same.
        if(merchReqBean?.isSmallType == true){
            requireView().findViewById<ItemTitleView>(R.id.itemTile).tvTitle?.text ="经营者信息"
            requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName).setLabel("经营者姓名")
            requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).setLabel("经营者身份证")
            requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).setLabel("经营者手机号")
            requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imgNamwView1?.text="经营者身份证正面"
            requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imgNamwView2?.text="经营者身份证背面"
        }
    }


    override fun initLayout(): Int {
        return R.layout.fragment_corporate_info
    }

    /**
     * Builds the front and back ID photo entries in that order and attaches a click handler to
     * each entry's main view and to any extra views. The entries are then appended to the caller's
     * list, which is not cleared first.
     */
    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (view: View, photo: PhotoImageBean) -> Unit
    ) {
        val list = ArrayList<PhotoImageBean>()
        list.add(
            PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT,
                requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imgName1,
                imgView = requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imageView1
            )
        )
        list.add(
            PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK,
                requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imgName2,
                imgView = requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imageView2
            )
        )
        list.forEach { t ->
            t.apply {
                imgView?.let {
                    it.onClick { onClickListener(it, t) }
                }
                imgViews?.forEach { it?.apply { onClick { onClickListener(it, t) } } }
            }
        }
        photoImgList.addAll(list)
    }

    fun initViewData() {
        merchReqBean?.apply {
            // Runs only in edit mode; for new registrations the form stays empty.
            if (!isUpdate) return@apply
            setMrchIdName(mrchIdName)
            setMrchIdCardNo(mrchIdCardNo)
            // The sentinel expiry ticks the long-term box and shows the start date with the
            // long-term label instead of the raw 9999-12-31.
            if (mrchIdCardExpire == "9999-12-31") {
               //身份证有效期为长期时：
                requireView()
                    .findViewById<CheckBox>(R.id.ck_id_card_exp)
                    .isChecked=true
                requireView()
                    .findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                    .setText( merchReqBean?.mrchIdCardStart + "~"+"长期")
            }else{
                requireView()
                    .findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                    .setText( merchReqBean?.mrchIdCardStart + "~" + mrchIdCardExpire)
            }
            setMrchIdPhoneNo(mrchPhoneNo)
            // The stored photo URLs are loaded into the two card image views, with front and back
            // placeholder drawables passed along.
            addImageViewUrl(
                requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imageView1,
                crpIdCardFrontPicUrl,
                R.mipmap.ic_photo_id_front
            )
            addImageViewUrl(
                requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imageView2,
                crpIdCardBackPicUrl,
                R.mipmap.ic_photo_id_back
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Writes the name field back with its own trimmed text, so leading or trailing spaces are
        // removed once the view is created.
        setMrchIdName(getMrchIdName())
    }

    /**
     * 更新ocr信息
     */
    fun updateOcrInfo(cardInfo: CardInfo?) {
        // Each field is applied only when it is non-empty, so partial recognition results keep the
        // values already entered.
        cardInfo?.apply {
            if (!name.isNullOrEmpty()) {
                setMrchIdName(name)
            }
            if (!cardNo.isNullOrEmpty()) {
                setMrchIdCardNo(cardNo)
            }
            // The period is applied only when both ends are present, and it is shown as given, so
            // a sentinel end appears as the raw date.
            if (!validBegin.isNullOrEmpty() //有效期开始时间
            &&!validEnd.isNullOrEmpty()){ //有效期结束时间
                requireView()
                    .findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                    .setText( validBegin + "~"+validEnd)
                // A real end date unticks the long-term box. A sentinel end leaves the box
                // unchanged, so it is not ticked here.
                if (validEnd !="9999-12-31"){
                    if (requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked){
                        requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked=false
                    }
                }
                // The bean receives the recognised dates directly, replacing any period chosen
                // through the picker.
                merchReqBean?.apply {
                    mrchIdCardStart=validBegin
                    mrchIdCardExpire=validEnd
                }

            }
        }
    }

}
