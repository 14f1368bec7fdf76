/*
 * Shows a merchant's settlement account name and number inputs plus the settlement-card and
 * hand-held ID photo slots, and moves their values to and from a MrchRegReqBean. The host fragment
 * calls initPhotoView and initFocusView to collect click-enabled photo beans and focusable inputs,
 * initUpdateData to fill the screen from a bean, and getInputValues to copy the typed text back.
 * When the account-number field loses focus, its text goes out through gotoCheckCardBin. Every
 * method reaches views through requireView, so none may run before the view exists.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import android.widget.ImageView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.form.UIKitFormItemInput

class SmallSettleFragment : BaseFragment() {
    /**
     * No-op by default; the host assigns it to receive the account number each time that field
     * loses focus.
     */
    var gotoCheckCardBin: (card: String) -> Unit = { _ -> }

    //设置结算卡影像
    private fun setSettBankCardView(merchReqBean: MrchRegReqBean?) {
        // Exactly one of the two card layouts is visible: the combined card-plus-hand-photo view
        // when the platform code needs it, otherwise the single card view.
        if (isSmallIncomeNeedCryHandImg(merchReqBean?.platformCode)) {
            requireView().findViewById<ImageShowView>(R.id.img_sett_bank_card).visibility = View.GONE
            requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageShowView>(R.id.img_sett_bank_card).visibility = View.VISIBLE
            requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).visibility = View.GONE
        }
    }

    /**
     * A null bean leaves everything unchanged; otherwise both fields are overwritten with the
     * current input text.
     */
    fun getInputValues(merchReqBean: MrchRegReqBean?){
        merchReqBean?.let {
            it.settAccBankName = requireView().findViewById<UIKitFormItemInput>(R.id.itemSettAccBankName).text.toString()
            it.settBankAccNo = requireView().findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo).text.toString()
        }
    }
    fun getSettBankNo(): String?{
        return requireView().findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo).text.toString()
    }
    override fun initData() {
        // The bank name cannot be typed; it only changes through setText calls such as the one in
        // initUpdateData.
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettAccBankName).setEditable(false)
        // For example, typing an account number and then tapping another field calls
        // gotoCheckCardBin with that number.
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                gotoCheckCardBin(getSettBankNo() ?: "")
            }
        }
    }

    /**
     * Appends the name input and then the number input to the caller's list.
     */
    fun initFocusView(focusableViews: MutableList<View>) {
        focusableViews.add(requireView().findViewById<UIKitFormItemInput>(R.id.itemSettAccBankName))
        focusableViews.add(requireView().findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo))
    }

    override fun initLayout(): Int = R.layout.fragment_small_settle

    //更新界面
    fun initUpdateData( merchReqBean: MrchRegReqBean?) {
        // With a null bean nothing is filled and layout visibility keeps its previous state.
        merchReqBean?.let {
            setSettBankCardView(merchReqBean)
            requireView()!!.findViewById<UIKitFormItemInput>(R.id.itemSettAccBankName).setText(it.settAccBankName)
            requireView()!!.findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo).setText(it.settBankAccNo)
            //结算卡影像
            if (!StringUtils.isEmpty(it.settBankAccPicUrl)) {
                addImageViewUrl(requireView()!!.findViewById<ImageShowView>(R.id.img_sett_bank_card).imageView, it.settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card)
                addImageViewUrl(requireView()!!.findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView1, it.settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card)
            }
            //手持证件照
            if (!StringUtils.isEmpty(it.crpIdCardWithCrpPicUrl) || !StringUtils.isEmpty(it.settAccWithIdCardPicUrl)) {
                // The elvis operator falls back only on null, so a non-null crpIdCardWithCrpPicUrl
                // wins even when settAccWithIdCardPicUrl is the only one with content.
                addImageViewUrl(requireView()!!.findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView2, it.crpIdCardWithCrpPicUrl ?:it.settAccWithIdCardPicUrl, R.mipmap.ic_photo_id_card_by_hand)
            }
        }
    }

    /**初始化 图片组件，主要是注册图片点击事件 */
    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: ((view: View, photoImageBean: PhotoImageBean) -> Unit)
    ) {
        val photoBeans: MutableList<PhotoImageBean> = ArrayList()
        val imgSettBankCard = PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD,
                requireView()!!.findViewById<ImageShowView>(R.id.img_sett_bank_card).imgName,
                null,
                requireView()!!.findViewById<ImageShowView>(R.id.img_sett_bank_card).imageView
        )
        // Linking imageView1 from the combined layout lets a tap on either card image report the
        // same bean.
        imgSettBankCard.imgViews = ArrayList<ImageView?>()
        imgSettBankCard.imgViews?.add(requireView()!!.findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView1)
        photoBeans.add(imgSettBankCard)
        val imgCryIdCardHand = PhotoImageBean(
                ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_HAND,
                requireView()!!.findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imgName2,
                null,
                requireView()!!.findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView2
        )
        photoBeans.add(imgCryIdCardHand)

        // The card bean ends up with two tap targets and the hand-photo bean with one; every tap
        // passes the tapped view and its bean to onClickListener.
        for (b in photoBeans) {
            if (b.imgView != null) {
                b.imgView?.onClick {
                    onClickListener.invoke(it, b)
                }
            }
            b.imgViews?.forEach {
                if (it!=null){
                    it.onClick {
                        onClickListener.invoke(it, b)
                    }
                }
            }
        }
        // Beans are appended only after their click handlers are attached.
        photoImgList.addAll(photoBeans)
    }

    /**
     * Overwrites the account-number field text and does not touch the bank name field.
     */
    fun setSettBankNo(value: String?){
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo).setText(value)
    }
}
