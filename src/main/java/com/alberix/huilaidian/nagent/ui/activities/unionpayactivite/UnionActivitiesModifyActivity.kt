/*
 * Shows a merchant's card-payment activity details and lets the user change the activity type,
 * submitter fields, staff number and shop photos before sending a modify request. The merchant
 * arrives as JSON in the intent; initView decodes it, fills the form and seeds bean.reqBean, which
 * every later step reads or writes. Each photo tap picks an image, uploads it at once, and
 * updataInfo writes the returned ids back into reqBean. On commit, submit validates the form and
 * may wait for an asynchronous staff-number check, which re-enters submit through checkSucc before
 * the presenter sends the request.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoInterface
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoPressenter
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoView
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.ImageInfo
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.callPhone
import com.alberix.huilaidian.nagent.util.getUrlId
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.previewlibrary.GPreviewBuilder

import kotlinx.android.synthetic.main.activity_union_activites_modify.*

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

class UnionActivitiesModifyActivity : BasePhotoActivity(), View.OnClickListener, UserNoView, UnionModifyView {

    private var activityId: String? = null
    /**
     * Set while submit waits on the staff-number check, so checkSucc resumes the submit and
     * checkFail shows the reason as a toast.
     */
    private var isContinueSubmit: Boolean = false
    /**
     * True only after the current staff number passed the network check, or was left empty when
     * the check is not required; any edit resets it.
     */
    private var checkedUseNo: Boolean = false
    var mUsercheckPressenter: UserNoInterface? = null
    private var mrchInfo: UnionMerchantDetail? = null
    private var presenter: UnionModifyInterface? = null
    /**
     * Remark key of the photo slot last tapped; displayImage uses it to decide which slot receives
     * the picked bitmap.
     */
    private var remarkClick: Int = 0
    var photoImgList: MutableList<PhotoImageBean>? = null
    /**
     * Passed to the action sheet as the preselected row.
     */
    private var selectActivitiesTypePosition = 0

    override fun getLayoutId(): Int = R.layout.activity_union_activites_modify

    override fun getTitleId(): Int = R.string.comm_union_activities

    /**
     * Holds reqBean, the request sent by modifyMrch, plus the isOpenSubmit and isCheckUserNo
     * switches that gate parts of the form.
     */
    val bean = UnionActivitiesModifyBean()

    companion object {

        const val PATH_STORE_LOGO: String = "file:///android_asset/ic_union_activities_store_logo.png"
        const val PATH_WORK_IN_HOUSE: String = "file:///android_asset/ic_union_activities_work_place.png"
        const val PATH_CASHIER: String = "file:///android_asset/ic_union_activities_cashier.png"
        const val PATH_STORE_LOGO_NEW = "file:///android_asset/ic_union_activities_store_logo_new.png"
        const val PATH_WORK_IN_HOUSE_NEW = "file:///android_asset/ic_union_activities_work_place_new.png"
        const val PATH_CASHIER_NEW = "file:///android_asset/ic_union_activities_cashier_new.png"
        const val PATH_TRANS_INFO_NEW = "file:///android_asset/ic_union_activities_trans_info_new.png"
        // The merchant travels as a JSON string and the screen opens with request code 1002, so
        // the caller's onActivityResult must match that code.
        fun start(activity: Activity, mrchInfo: UnionMerchantDetail?, activityId: String?) {
            val intent = Intent(activity, UnionActivitiesModifyActivity::class.java)
            intent.putExtra("mrchInfo", Gson().toJson(mrchInfo))
            intent.putExtra("activityId", activityId)
            activity.startActivityForResult(intent, 1002)
        }

    }

    override fun initView() {
        presenter = UnionModifyPresenter(this)
        // Uses the configured activity name as the bar title and falls back to the fixed text when
        // none is stored.
        setBarTitle(AppConfig.getActivityBean()?.activityName ?: "云闪付活动")
        val mrchInfoStr = intent.getStringExtra("mrchInfo")
        activityId = intent.getStringExtra("activityId")
        // A null or empty extra skips the form fill and leaves reqBean unseeded. Gson turns a null
        // merchant into the text "null", and fromJson returns null for it, which the next check
        // catches.
        if (mrchInfoStr != null && mrchInfoStr.isNotEmpty()) {
            mrchInfo = Gson().fromJson(mrchInfoStr, UnionMerchantDetail::class.java)
            if (mrchInfo != null) {
                initViewData()
                bean.reqBean.mrchNo = mrchInfo?.mrchNo
                bean.reqBean.emsUserNo = mrchInfo?.emsUserNo
                bean.reqBean.submitUserPhone = mrchInfo?.submitUserPhone
                bean.reqBean.emsUserNo = mrchInfo?.emsUserNo
                // Existing picture URLs are converted with getUrlId into reqBean; getReqValue
                // later refuses to submit while any of these stays empty.
                bean.reqBean.cashierPicUrl = getUrlId(mrchInfo?.cashierPicUrl)
                bean.reqBean.storeFrontPicUrl = getUrlId(mrchInfo?.storeFrontPicUrl)
                bean.reqBean.storeInhousePicUrl = getUrlId(mrchInfo?.storeInhousePicUrl)
                bean.reqBean.tradeInfoPicUrl = getUrlId(mrchInfo?.tradeInfoPicUrl)
            }
        }
        initPhotoView()
        // An empty phone number does nothing; otherwise the call only starts after the user
        // confirms.
        tv_store_phone.onClick {
            val phone = tv_store_phone.text.toString()
            if (phone.isNotEmpty()) {
                popConfirmAndCancelDialog(dialogMessage = "确定拨打${phone}吗？") {
                    callPhone(context = this, phoneNo = phone)
                }
            }
        }

        // When isShowTransInfoUrl is true, the newer demo images are used and a fourth demo for
        // the transaction screenshot is shown. Otherwise that row is INVISIBLE, which keeps its
        // space in the layout.
        if (isShowTransInfoUrl(activityId)) {
            addImageViewLisenter(tv_look_cashier_demo, PATH_CASHIER_NEW)
            addImageViewLisenter(tv_look_store_front_demo, PATH_STORE_LOGO_NEW)
            addImageViewLisenter(tv_look_work_place_demo, PATH_WORK_IN_HOUSE_NEW)
            addImageViewLisenter(tv_look_trans_info_demo, PATH_TRANS_INFO_NEW)
            line_trans_info_img.visibility = View.VISIBLE
        } else {
            addImageViewLisenter(tv_look_cashier_demo, PATH_CASHIER)
            addImageViewLisenter(tv_look_store_front_demo, PATH_STORE_LOGO)
            addImageViewLisenter(tv_look_work_place_demo, PATH_WORK_IN_HOUSE)
            line_trans_info_img.visibility = View.INVISIBLE
        }

        mUsercheckPressenter = UserNoPressenter(this)
        // If the staff number need not be checked, the whole row is hidden and no listeners are
        // attached, so checkedUseNo is not updated by any listener.
        if (bean.isCheckUserNo()) {
            etEmsUserNoAddListener()
        } else {
            rl_user_no.visibility = View.GONE
        }


    }

    private val mThumbViewInfoList = ArrayList<ImageInfo>()

    /**
     * Each tap replaces the preview list with the one demo image and opens it at index 0.
     */
    private fun addImageViewLisenter(view: View?, url: String) {
        view?.onClick {
            mThumbViewInfoList.clear()
            mThumbViewInfoList.add(ImageInfo(url))
            GPreviewBuilder.from(mActivity!!)
                .setData(mThumbViewInfoList)    //数据
                .setCurrentIndex(0)
                .setDrag(true, 0.6f)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setFullscreen(false)
                .start()//启动
        }
    }

    /**
     * Opens a bottom sheet of the given labels. The selector's isUp state is set to true while the
     * sheet is open and back to false on dismiss. A chosen row optionally becomes the view's text,
     * and its index goes to oNext before the sheet closes.
     */
    private fun addSelectClick(selectView: SelectTextView, array: Array<String>, isUpdateTxt: Boolean = true, oNext: (Int) -> Unit) {
        selectView.onClick {
            selectView.isUp()(true)
            val fragment = ArrayListSheetDialogFragment<String>()
            fragment.addNegativeButton()
            fragment.setData(array.toList())
            fragment.setItemSelectedPosition(selectActivitiesTypePosition)
            fragment.setItemClickListener { dialog, i ->
                if (isUpdateTxt) selectView.text = array[i]
                oNext(i)
                dialog.dismiss()
            }
            fragment.setOnDismissListener {
                selectView.isUp()(false)
            }
            fragment.show(supportFragmentManager, "sheet")
        }
    }


    /**
     * Returns true only when a network check was started; checkSucc or checkFail then reports the
     * result. An empty field returns false. It then sets checkedUseNo to true only if the
     * per-phone config says checking is optional; the default is mandatory, which shows the error
     * text.
     */
    private fun checkOrgUserNoEdit(): Boolean {
        val userNo = itemEmsUserNo.getText().toString()
        val ischeck = AppConfig.getBooleanValue(Constants.KEY_IS_MUST_CHECK_USER_NO + AppConfig.getPhoneNo(), true)
        if (userNo.isEmpty()) {
            //如果接口没有返回不用验证，邮政工号可填可不填
            if (ischeck) {
                checkedUseNo = false
                tv_user_no_error.setText("请输入邮政工号")
                tv_user_no_error.setVisibility(View.VISIBLE)
            } else {
                tv_user_no_error.setText("")
                tv_user_no_error.setVisibility(View.GONE)
                checkedUseNo = true
            }
            return false
        } else {
            checkedUseNo = false
            mUsercheckPressenter?.checkUserNo(
                    userNo
            )
        }
        return true
    }

    /**
     * 监听邮政工号输入框
     */
    private fun etEmsUserNoAddListener() {
        // Losing focus starts a check, and any text change clears the previous result, so a number
        // edited after passing is checked again.
        itemEmsUserNo.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                checkOrgUserNoEdit()
            }
        }
        itemEmsUserNo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkedUseNo = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Copies the submitter name and phone (trimmed) and the staff number (untrimmed) into reqBean,
     * then checks fields in a fixed order. The first failure shows a toast and returns false.
     * Submitter fields are checked only when isOpenSubmit is true. The transaction screenshot is
     * required only when isShowTransInfoUrl(reqBean.activityId) is true.
     */
    private fun getReqValue(): Boolean {
        bean.reqBean.apply {
            submitUser = itemSubmitUser.getText().toString().trim()
            submitUserPhone = itemSubmitUserPhone.getText().toString().trim()
            emsUserNo = itemEmsUserNo.getText().toString()
        }
        if (bean.reqBean.activityType.isNullOrEmpty()) {
            ToastUtils.toast("请选择活动类型")
            return false
        }
        if (bean.isOpenSubmit()) {
            if (bean.reqBean.submitUser.isNullOrEmpty()) {
                ToastUtils.toast(R.string.please_input_submit_name)
                return false
            }
        }
        if (bean.isOpenSubmit()) {
            if (bean.reqBean.submitUserPhone.isNullOrEmpty()) {
                ToastUtils.toast(R.string.please_input_submit_phone)
                return false
            }
        }
        if (bean.isOpenSubmit()) {
            if (!PhoneUtils.isMobileNO(bean.reqBean.submitUserPhone ?: "")) {
                ToastUtils.toast("手机号格式不正确")
                return false
            }
        }
        if (bean.reqBean.storeFrontPicUrl.isNullOrEmpty()) {
            ToastUtils.toast("请选择门头照")
            return false
        }
        if (bean.reqBean.storeInhousePicUrl.isNullOrEmpty()) {
            ToastUtils.toast("请选择营业场所照")
            return false
        }
        if (bean.reqBean.cashierPicUrl.isNullOrEmpty()) {
            ToastUtils.toast("请选择收银台照")
            return false
        }
        if (isShowTransInfoUrl(bean.reqBean.activityId)) {
            if (bean.reqBean.tradeInfoPicUrl.isNullOrEmpty()) {
                ToastUtils.toast("请选择云闪付交易截图")
                return false
            }
        }

        return true
    }


    /**
     * Fills the read-only merchant fields and the editable submitter fields from mrchInfo. It then
     * sets up the activity-type selector, the status colouring and any existing photos. Photos
     * with a null or empty URL keep the layout's default image.
     */
    private fun initViewData() {
        mrchInfo?.let {
            itemMerchantName.setText(it.mrchName)
            itemMerchantNo.setText(it.mrchNo)
            itemOutMerchantNo.setText(it.outMrchNo)
            tv_store_phone.setText(it.storePhoneNo)
            itemStoreManageName.setText(it.storeManagerName)
            itemStoreAddress.setText(it.storeAddress)
            tvPicStatus.setText(PicStatus.getDescByCode(it.picStatus))
            tvMrchMsg.setText(it.merchMsg)
            itemSubmitUser.setText(it.submitUser)
            itemSubmitUserPhone.setText(it.submitUserPhone)
            itemSubmitUserPhone.setInputType(InputType.TYPE_CLASS_PHONE)
            itemSubmitUserPhone.setMaxLength(11)
            itemEmsUserNo.setText(it.emsUserNo)

            // Falls back to the prompt text when the stored type has no name, while reqBean still
            // keeps the raw type.
            tv_activities_type.setText(getActivitiesTypeName(it.activityType, "").ifEmpty { "请选择" })
            bean.reqBean.activityType = it.activityType
            val typeNames = getTypeArray()
            // With exactly one configured type, it is chosen automatically: its id overrides the
            // merchant's type and the arrow drawables are removed, so no selector is attached. An
            // empty list takes the sheet branch and shows no rows.
            if (typeNames.size == 1) {
                val activityDetail = AppConfig.getActivityBean()?.activityDetail?.get(0)
                if (activityDetail != null) {
                    bean.reqBean.activityType = activityDetail.id
                    tv_activities_type.text = activityDetail.name
                    tv_activities_type.setCompoundDrawables(null, null, null, null)
                }

            } else {
                // The sheet returns an index, and the id is found by matching names. If two
                // details share a name, the last match wins because forEach keeps overwriting.
                addSelectClick(tv_activities_type, typeNames) {
                    val details = AppConfig.getActivityBean()?.activityDetail ?: ArrayList()
                    details.forEach { detail ->
                        if (detail.name == typeNames[it]) {
                            bean.reqBean.activityType = detail.id
                        }
                    }
                }

            }

            if (!bean.isOpenSubmit()) {
                //关闭提交人固件
                layoutSubmit.visibility = View.GONE
            }

            // Not-qualified and unknown statuses show the merchant message; passed and pending
            // statuses hide it and colour the status text.
            when (it.picStatus) {
                PicStatus.NOT_QUALIFIED.code -> {
                    tvMrchMsg.visibility = View.VISIBLE
                }
                PicStatus.STANDARDS.code -> {
                    tvPicStatus.setTextColor(getColor(R.color.txt_color_normal))
                    tvMrchMsg.visibility = View.GONE
                }

                PicStatus.WAIT_CONFIRM.code -> {
                    tvPicStatus.setTextColor(getColor(R.color.txt_color_blue))
                    tvMrchMsg.visibility = View.GONE
                }

                else -> {
                    tvMrchMsg.visibility = View.VISIBLE
                }

            }

            val storeInhousePicUrl = it.storeInhousePicUrl
            if (storeInhousePicUrl != null && storeInhousePicUrl.length > 0) {
                setImageView(img_work_place, storeInhousePicUrl, R.mipmap.ic_photo_merchant_store_working_place)
            }

            val cashierPicUrl = it.cashierPicUrl
            if (cashierPicUrl != null && cashierPicUrl.isNotEmpty()) {
                setImageView(img_cashier, cashierPicUrl, R.mipmap.ic_photo_cashier)
            }

            val storeFrontPicUrl = it.storeFrontPicUrl
            if (storeFrontPicUrl != null && storeFrontPicUrl.isNotEmpty()) {
                setImageView(img_store_logo, storeFrontPicUrl, R.mipmap.ic_photo_merchant_store_logo)
            }

            val tradeInfoPicUrl = it.tradeInfoPicUrl

            if (tradeInfoPicUrl != null && tradeInfoPicUrl.isNotEmpty()) {
                setImageView(img_trans_info, tradeInfoPicUrl, R.mipmap.ic_photo_merchant_trans_info)
            }

        }
    }

    /**
     * Type labels come from the activity stored under KEY_UNION_ACTIVITIES_ID; a detail with a
     * null name becomes an empty label, so the list size always matches the detail count.
     */
    private fun getTypeArray(): Array<String> {
        val names = ArrayList<String>()
        val activities = AppConfig.getActivityBeanAll()?.get(AppConfig.getStringValue(KEY_UNION_ACTIVITIES_ID))
        val details = activities?.activityDetail ?: ArrayList()
        details.forEach {
            names.add(it.name ?: "")
        }
        return names.toTypedArray()
    }

    private fun setImageView(imgView: ImageView, resId: String, errorPlaceHolder: Int) {
        addImageViewUrl(
            imgView, resId, errorPlaceHolder
        )
    }

    /**
     * Validation runs first. If the staff number is required and not yet confirmed,
     * isContinueSubmit is set. A started network check ends this call, and checkSucc calls submit
     * again. An empty field ends it with the error text as a toast. When checking is optional, an
     * empty field falls through to the request.
     */
    private fun submit() {
        if (!getReqValue()) {
            return
        }

        //提交时如果输入了工号，验证一次
        if (bean.isOpenSubmit()) {
            if (bean.isCheckUserNo() && !checkedUseNo) {
                isContinueSubmit = true
                //先检查邮政工号输入框
                if (checkOrgUserNoEdit()) {
                    //联网校验工号
                    return
                } else if (!checkedUseNo) {
                    val toastStr = tv_user_no_error.getText().toString()
                    if (toastStr.length > 0) {
                        ToastUtils.toast(toastStr)
                    }
                    isContinueSubmit = false
                    return
                }
            }
        }
        isContinueSubmit = false

        presenter?.modifyMrch(bean.reqBean)
    }

    /**
     * The reason stays visible under the field. A toast appears only when the failure interrupts a
     * pending submit, and the flag is cleared so a later success does not submit on its own.
     */
    override fun checkFail(code: String, reason: String) {
        checkedUseNo = false
        tv_user_no_error.setText(reason)
        if (isContinueSubmit) {
            isContinueSubmit = false
            ToastUtils.toast(reason)
        }
        tv_user_no_error.setVisibility(View.VISIBLE)
    }

    /**
     * Clears the error and, if a submit was waiting, runs submit again; it now passes the
     * staff-number step because checkedUseNo is true.
     */
    override fun checkSucc(param: UserRspParam) {
        checkedUseNo = true
        tv_user_no_error.setVisibility(View.GONE)
        if (isContinueSubmit) submit()
    }


    /**
     * Filled by addSubmitImgPath and read by updataInfo: each key is a photo remark, and each
     * value is a 1-based position in the uploaded path list.
     */
    var pathMap: MutableMap<Int, Int> = mutableMapOf()

    override fun onClick(v: View?) {
        // Ends without action when CanClickUtils.isCanClick reports false; only the commit button
        // is handled.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (v?.id) {
            com.shanhao.huilaidian.ems.nagent.R.id.btn_commit -> {
                submit()
            }

        }
    }


    /**
     * Sends whatever addSubmitImgPath collects from the photo slots and pathMap; an empty list
     * shows a toast instead of uploading.
     */
    private fun gotoSingleSubmitPath() {
        val pathList = addSubmitImgPath(photoImgList, pathMap)
        if (pathList.size > 0) {
            submitImage(pathList)
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * Creates the four photo slots, each with a remark key, a local file name and its image view.
     * Tapping a slot records its remark in remarkClick before the chooser opens. This must run
     * after initViewData so the views already show existing pictures.
     */
    private fun initPhotoView() {
        photoImgList = mutableListOf()
        photoImgList?.add(
            PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_STORE_IN_HOUSE,
                "image_store_in_hous.jpg", "", img_work_place
            )
        )
        photoImgList?.add(
            PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_CASHIER, "image_cashier.jpg", "",
                img_cashier
            )
        )
        photoImgList?.add(
            PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_STORE_LOGO,
                "image_store_logo.jpg", "", img_store_logo
            )
        )
        photoImgList?.add(
            PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_MERCHANT_TRANS_INFO,
                "image_merchant_trans_info.jpg", "", img_trans_info
            )
        )
        photoImgList?.forEach { photoBean ->
            photoBean.imgView?.onClick {
                remarkClick = photoBean.remark
                showChooseDialog()
            }
        }

    }


    /**
     * Each picked picture updates the tapped slot and is uploaded right away, not when the form is
     * submitted.
     */
    override fun displayImage(bitmap: Bitmap, remarkTag: String) {
        updatePhotoImageView(remarkClick, bitmap, remarkTag, photoImgList)
        gotoSingleSubmitPath()
    }


    /**
     * Writes upload results back into the slots still marked for update, then clears that mark.
     * For example, a pathMap entry with value 2 takes filePaths[1] for the slot with that remark.
     * AddPathUtil then copies the slot ids into reqBean.
     */
    override fun updataInfo(filePaths: List<String>) {
        for (item in pathMap.entries) {
            photoImgList?.forEach {
                if (item.key == it.remark) {
                    if (it.isNeedUpdate) {
                        it.isNeedUpdate = false
                        it.imgePicId = filePaths[item.value - 1]
                    }
                }
            }
        }
        AddPathUtil.setPatIdtoReqBean(photoImgList, bean.reqBean)
    }


    /**
     * A successful modify opens the result screen with the success message.
     */
    override fun modifySuccess() {
        ResultActivity.start(this, "提交成功", null)
    }
}
