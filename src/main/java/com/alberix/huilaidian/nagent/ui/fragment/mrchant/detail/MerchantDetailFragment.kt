/*
 * Shows a merchant's registration details as read-only form rows and image slots, and lets the
 * user copy its identifiers or open an edit screen. initData builds the presenters, reads the
 * MrchantBean from the host activity's intent and wires the copy actions and the update button.
 * The detail record arrives later through update(), which stores it in mrchInfo and fills every
 * view. The copy action, getIncomeParams and gotoUpdate all read mrchInfo when they run, so before
 * update() they do nothing. initData and update() both use requireView(), so they must run only
 * after the fragment's view exists.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.LicenseType
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreWithCryImg
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantBasicInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.getAddres
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText

class MerchantDetailFragment : BaseFragment(), View.OnClickListener {
    /**
     * Taken from the intent bean in initData, falling back to an empty string when the bean or its
     * number is missing.
     */
    lateinit var mrchNo: String
    lateinit var presenter: MrchInfoPresenter
    lateinit var bankPresenter:BankInterface
    /**
     * Assigned in initData; getIncomeParams uses a safe call, so a click before initData does
     * nothing.
     */
    private var paramInterface:ParamInterface? = null
    /**
     * Null until update() is called; every reader handles the null case by skipping its work.
     */
    private var mrchInfo:MrchInfo? = null
    /**
     * Null when the intent has no KEY_MERCHANT_BEAN extra, in which case updateMerchantInfoUI
     * always hides the update button.
     */
    private var mrchBean: MrchantBean? = null
    override fun initLayout(): Int {
        return R.layout.fragment_mrch_detail
    }


    /**
     * Builds the presenters with this fragment, reads the merchant bean and wires the click
     * handlers; no merchant fields are drawn here.
     */
    override fun initData() {
        presenter = MrchInfoPresenter(this)
        bankPresenter = BankPresenter(this)
        paramInterface = ParamPresenter(this)
        mrchBean = requireActivity().intent.getParcelableExtra<MrchantBean>(KEY_MERCHANT_BEAN)
        mrchNo = mrchBean?.mrchNo?:""
        //titleItemview
        requireView().findViewById<ItemTitleView>(R.id.title_merchantInfo).apply {
            // The right-hand title text may be absent, so the copy label and its handler are set
            // only when it exists.
            tvTitleRight?.let {
                it.text="复制"
                // The lambda reads the mrchInfo field when the click happens, not at setup, so it
                // copies whatever update() stored last.
                it.onClick {
                    addCopyMessageListener(mrchInfo)
                }
            }
            // The right-hand icon is made visible and runs the same copy handler as the text
            // label.
            findViewById<ImageView>(R.id.image_right).apply {
                visibility=View.VISIBLE
                setImageResource(R.drawable.ic_union_copy)
                onClick {
                    addCopyMessageListener(mrchInfo)
                }
            }

        }

        addOnClickListener()
    }

    /**
     * Copies name, merchant number and outMrchNo as three lines to the system clipboard and shows
     * a toast; a null record skips both. A null field becomes the text "null" through string
     * concatenation.
     */
    private fun addCopyMessageListener(mrchInfo: MrchInfo?) {
        mrchInfo?.let { info->
            val strData=StringBuffer().append("商户名称:"+info.mrchName+"\n"+"商户号:"+info.mrchNo+"\n"+"慧徕店商户号:"+info.outMrchNo)
            val ClipboardManage = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            ClipboardManage.setText(strData.toString())
            ToastUtils.toast("复制商户信息成功")
        }

    }

    /**
     * Only the update button is registered with this listener, so onClick receives no other view
     * from this fragment.
     */
    private fun addOnClickListener() {
        requireView().findViewById<UIKitCommonButton>(R.id.btn_update_merchant_info2).setOnClickListener(this)

    }

    /**
     * Requests income parameters for the merchant's orgNo and opens the edit screen only from the
     * callback, so nothing opens unless getIncomeParamInfo calls back.
     */
    private fun getIncomeParams() {
        paramInterface?.getIncomeParamInfo(mrchInfo?.orgNo){
            gotoUpdate(mrchInfo)
        }
    }

    /**
     * Converts the record to a request bean, sets update to true and opens
     * ModifyMerchantBasicInfoActivity; a null record opens nothing.
     */
    private fun gotoUpdate(mrchInfo: MrchInfo?) {
        mrchInfo?.let {
            val bean = ChangeUtils().mrchInfoChangetoReq(it)
            bean.update = true
            ModifyMerchantBasicInfoActivity.start(requireActivity(), bean);
        }

    }

    /**
     * Adapts the layout for small merchants: hides the license and store sections, shows the
     * operator title and relabels the ID photos and identity rows for the operator.
     */
    private fun initSmallmrchInfo(bean: MrchInfo?) {
        requireView().findViewById<ImageShowView>(R.id.img_license).visibility = View.GONE;
        requireView().findViewById<UIKitFormGroup>(R.id.rl_license).visibility = View.GONE
        requireView().findViewById<ItemTitleView>(R.id.itemStoreInfoTitle).visibility = View.GONE
        requireView().findViewById<UIKitFormGroup>(R.id.groupStoreInfo).visibility = View.GONE
        requireView().findViewById<ItemTitleView>(R.id.item_title_operator).visibility =
            View.VISIBLE
        requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).apply {
            imgNamwView1?.text = "经营者身份证正面照"
            imgNamwView2?.text = "经营者身份证背面照"
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdName)
            .setLabel("经营者姓名")
        requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdNo)
            .setLabel("经营者身份证号")
        requireView().findViewById<UIKitFormItemText>(R.id.itemMrchPhoneNo)
            .setLabel("经营者手机号码")
        bean?.let {
            // For platforms that need it, the store-front slot is relabelled and filled with
            // storeFrontPicUrl, or with storeFrontWithCrpPicUrl when the first is null or empty.
            // This runs after the generic image fill, so it replaces the store-front image set
            // there.
            if (isSmallIncomeNeedStoreWithCryImg(bean.platformCode)) {
                requireView().findViewById<ImageShowTwoView>(R.id.img_store_logo_and_cashier)
                    .apply {
                        imgNamwView1?.text="门头和法人合影照"
                        addImgeViewLisenter(
                            imageView1,
                            if (bean.storeFrontPicUrl.isNullOrEmpty()) bean.storeFrontWithCrpPicUrl else bean.storeFrontPicUrl,
                            R.mipmap.ic_photo_store_front_with_crp
                        )
                    }

            }
        }
    }

    /**
     * 按商户类型打开对应的进件页面进行修改
     */
    private fun startUpdateInfo2() {

        // The request bean is marked as an update; TYPE_SMALL merchants go to
        // InputSmallMrchInfoActivity and every other type goes to InputMrchInfoActivity.
        val bean = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
        bean.update = true
        if (bean.mrchType == MrchType.TYPE_SMALL) {
            InputSmallMrchInfoActivity.start(requireActivity(), bean);
        } else {
            InputMrchInfoActivity.start(requireActivity(), bean)
        }
    }

    //根据状态判断是否显示修改按钮
    private fun updateBtnVisible(state: String) {
        // States "1", "5" and "8" show the button bar and "2", "3", "4", "6" and "7" hide it; any
        // other state, for example "9", leaves the current visibility unchanged.
        when (state) {
            "1", "5", "8" -> {
                requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.VISIBLE
            }

            "2", "3", "4", "6", "7" -> {
                requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.GONE

            }
        }
    }


    override fun onClick(p0: View?) {
        // Clicks are handled only while CanClickUtils.isCanClick() returns true, and ids other
        // than the update button are ignored.
        if (CanClickUtils.isCanClick()) {
            when (p0?.id) {
                com.shanhao.huilaidian.ems.nagent.R.id.btn_update_merchant_info2 -> getIncomeParams()
                else -> {

                }
            }
        }

    }

    /**
     * Entry point for new data: the record is stored before the UI is filled, so copy and edit
     * actions see the same record that is shown.
     */
    fun update(bean: MrchInfo) {
        mrchInfo = bean
        updateMerchantInfoUI(mrchInfo)
    }

    /**
     * Government and other merchant types show a license-type row named from the orgCerNo code;
     * every other type, including a null record, hides that row.
     */
    private fun updateLicType(info: MrchInfo?) {
        val type = info?.mrchType
        if (type == MrchType.TYPE_GOVERMENT || type==MrchType.TYPE_OTHER) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType).visibility =
                View.VISIBLE

            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType)
                .setText(LicenseType.getNameByCode(info?.orgCerNo))
        } else {
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType).visibility =
                View.GONE
        }
    }

    /**
     * Fills all text rows and image slots from the record, applies type-specific layout changes,
     * then sets the update button from the intent bean even when the record is null.
     */
    private fun updateMerchantInfoUI(info: MrchInfo?) {
        info?.let {
            var type = it.mrchType
            requireView().findViewById<UIKitFormItemText>(R.id.itemIncomeType)
                .setText(MrchType.getNameByCode(type ?: ""))
            updateLicType(info)

            requireView().findViewById<UIKitFormItemText>(R.id.itemOrgName)
                .setText(it.orgName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStoreName)
                .setText(it.storeName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemAddress)
                .setText(it?.storeAddress)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStorePhoneNo)
                .setText(it?.storePhoneNo)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStoreManageName)
                .setText(it.storeIdName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStoreManageIdCard)
                .setText(it.storeIdCardNo)
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseName)
                .setText(it.busLicName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseNo)
                .setText(it.busLicNo)
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseDate)
                .setText("${it.busLicSat ?: ""} ~ ${it.busLicExp ?: ""}")
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchName)
                .setText(it.mrchName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdName)
                .setText(it.mrchIdName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdNo)
                .setText(it.mrchIdCardNo)
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchPhoneNo)
                .setText(it.mrchPhoneNo)
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardDate)
                .setText("${it.mrchIdCardStart ?: ""} ~ ${it.mrchIdCardExpire ?: ""}")
            // The area row joins three labels with dashes: the top entry, its first child and that
            // child's first child. The row is left unchanged when the lookup returns null.
            val addres = getAddres(it.storeAreaCode ?: "")
            addres?.let {
                requireView().findViewById<UIKitFormItemText>(R.id.itemArea)
                    .setText("${addres.label}-${addres.children?.get(0)?.label}-${addres.children?.get(0)?.children?.get(0)?.label}")
            }
            // The industry code is resolved through the presenter into three directory levels
            // joined with dashes; an unknown code leaves the row unchanged.
            val mcc = presenter.getMcc(it.storeIndustryCode ?: "")
            mcc?.let {
                requireView().findViewById<UIKitFormItemText>(R.id.itemOperator)
                    .setText("${mcc.directoryLevel1}-${mcc.directoryLevel2}-${mcc.directoryLevel3}")
            }
            // Each image slot is filled only when its URL is non-empty; otherwise the slot keeps
            // whatever the layout shows by default.
            if (!it.storeFrontPicUrl.isNullOrEmpty())
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_store_logo_and_cashier).imageView1,
                    it.storeFrontPicUrl,
                    R.mipmap.ic_photo_merchant_store_logo
                )
            if (!it.storeInhousePicUrl.isNullOrEmpty())
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_store_inhouse_and_mrchInfo).imageView1,
                    it.storeInhousePicUrl,
                    R.mipmap.ic_photo_merchant_store_working_place
                )
            if (!it.cashierPicUrl.isNullOrEmpty())
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_store_logo_and_cashier).imageView2,
                    it.cashierPicUrl,
                    R.mipmap.ic_photo_cashier
                )
            if (!it.crpIdCardFrontPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imageView1,
                    it.crpIdCardFrontPicUrl,
                    R.mipmap.ic_photo_id_front
                )
            }
            if (!it.crpIdCardBackPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_photo_crp_id_card).imageView2,
                    it.crpIdCardBackPicUrl,
                    R.mipmap.ic_photo_id_back
                )
            }
            if (!it.busLicPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowView>(R.id.img_license).imageView,
                    it.busLicPicUrl,
                    R.mipmap.ic_photo_merchant_license
                )
            }
            if (!it.mrchInfoPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_store_inhouse_and_mrchInfo).imageView2,
                    it.mrchInfoPicUrl,
                    R.mipmap.ic_photo_merchant_info
                )
            }
            if (!it.additionalPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_photo_supplement).imageView1,
                    it.additionalPicUrl,
                    R.mipmap.ic_photo_merchant_additional1
                )
            }
            if (!it.additionalTwoPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_photo_supplement).imageView2,
                    it.additionalTwoPicUrl,
                    R.mipmap.ic_photo_merchant_additional2
                )
            }

            // With an e-sign URL, the second image of the in-house group opens the e-contract
            // screen, and the protocol image group is hidden.
            if (!it.esignUrl.isNullOrEmpty()) {
                requireView().findViewById<ImageShowTwoView>(R.id.img_store_inhouse_and_mrchInfo).imageView2?.onClick { _ ->
                    EContractActivity.start(requireActivity(), it.esignUrl,false)
                }
                requireView().findViewById<ImageShowTwoView>(R.id.img_merch_protocol).visibility=View.GONE
            }else{
                // Without an e-sign URL, the merchant info photo and up to two protocol photos are
                // shown, each only when its URL is non-empty.
                if (!it.mrchInfoPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowTwoView>(R.id.img_store_inhouse_and_mrchInfo).imageView2,
                        it.mrchInfoPicUrl,
                        R.mipmap.ic_photo_merchant_info
                    )
                }
                if (!it.mrchProtocolPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowTwoView>(R.id.img_merch_protocol).imageView1,
                        it.mrchProtocolPicUrl,
                        R.mipmap.ic_photo_mrch_protocol
                    )
                }
                if (!it.mrchProtocolTwoPicUrl.isNullOrEmpty()){
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowTwoView>(R.id.img_merch_protocol).imageView2,
                        it.mrchProtocolTwoPicUrl,
                        R.mipmap.ic_photo_mrch_protocol
                    )
                }
            }

            // Type "4" swaps the single license slot for a two-image group filled without empty
            // checks, "1" applies the small-merchant layout and "5" relabels the license slot and
            // number as a registration certificate. Any other type keeps the layout as filled
            // above.
            when (it.mrchType) {
                "4" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseNo).setLabel("证书编号")
                    requireView().findViewById<ImageShowView>(R.id.img_license).visibility =
                        View.GONE

                    requireView().findViewById<ImageShowTwoView>(R.id.img_license_for_government).visibility =
                        View.VISIBLE
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowTwoView>(R.id.img_license_for_government).imageView1,
                        it.busLicPicUrl,
                        R.drawable.ic_photo_merchant_register
                    )
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowTwoView>(R.id.img_license_for_government).imageView2,
                        it.orgCerPicUrl,
                        R.drawable.ic_photo_merchant_that_letter
                    )
                }
                "1" -> {
                    initSmallmrchInfo(info)
                }
                //登记证书
                "5" ->{
                    requireView().findViewById<ImageShowView>(R.id.img_license).apply {
                        imgNameView?.text= "登记证书照"
                        imageView.setImageResource(R.drawable.ic_photo_merchant_register)
                    }
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseNo).setLabel("证书编号")

                }
            }


        }
        // Button visibility depends on the intent bean's canUpdate(), not on the loaded record, so
        // it is set even when info is null.
        if (mrchBean?.canUpdate() == true) {
            requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.GONE
        }

    }



}
