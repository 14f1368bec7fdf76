/*
 * Displays a merchant's settlement details (account holder, ID card, bank account, branch and the
 * related photos) and, when allowed, opens a screen to edit them. `initData` reads the merchant
 * bean from the host activity's intent and creates the bank and parameter presenters.
 * `updateViewData` must come after that and after the view exists. It stores the `MrchInfo`, fills
 * the text rows, starts an asynchronous branch lookup, picks the layout for the settlement type
 * and binds the images. For small merchants it then swaps to a separate layout. The update button
 * first fetches income parameters for the merchant's `orgNo`, and only inside that callback
 * converts the stored `MrchInfo` and starts `ModifyMerchantSettleInfoActivity`.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View
import android.widget.LinearLayout

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantSettleInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView
import com.alberix.huilaidian.nagent.util.StringUtils

import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

class MerchantInfoSettleMsgFragment : BaseFragment() {

    /**
     * Assigned only in `initData`. `updateBank` reads it for any non-empty branch code, so calling
     * `updateViewData` before `initData` throws `UninitializedPropertyAccessException`.
     */
    lateinit var bankPresenter: BankInterface
    /**
     * While this is null, `getIncomeParams` does nothing, so the update button click has no
     * effect.
     */
    private var paramInterface: ParamInterface? = null
    private var mrchBean: MrchantBean? = null
    /**
     * Null until `updateViewData` stores it; the update path reads this field rather than a
     * parameter.
     */
    private var mrchInfo: MrchInfo? = null

    /**
     * The edit screen opens only after the presenter invokes the callback, and the callback reads
     * `mrchInfo` at that moment, so it uses the latest value stored by `updateViewData`.
     */
    private fun getIncomeParams() {
        paramInterface?.getIncomeParamInfo(mrchInfo?.orgNo) {
            gotoUpdateSettleInfo(mrchInfo)
        }
    }

    /**
     * The converted request is flagged as an update before the activity starts. `requireActivity`
     * throws if the fragment has been detached by the time the parameter callback arrives.
     */
    private fun gotoUpdateSettleInfo(mrchInfo: MrchInfo?) {
        var bean = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
        bean.setUpdate(true)
        ModifyMerchantSettleInfoActivity.start(requireActivity(), bean)
    }

    /**
     * Hides the legal-person, non-legal-person and settle-type rows that `updateSettleType` may
     * have shown, and shows the small-merchant block instead.
     */
    private fun initSmallmrchInfo(bean: MrchInfo?) {
        requireView().findViewById<LinearLayout>(R.id.line_settle_by_cry).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.line_settle_by_person).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.line_settle_by_small).visibility = View.VISIBLE
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettleType).visibility = View.GONE
        if (bean != null) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccBankNameSmall).text = bean.settAccBankName
            // When the platform needs a hand-held photo, the two-image view replaces the single
            // bank card view. Its second slot shows `crpIdCardWithCrpPicUrl` if that is non-empty,
            // else `settAccWithIdCardPicUrl` if that is non-empty; otherwise the slot is left
            // untouched.
            if (isSmallIncomeNeedCryHandImg(bean.platformCode)) {
                requireView().findViewById<ImageShowView>(R.id.img_sett_bank_card).visibility = View.GONE
                requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).visibility = View.VISIBLE
                if (bean.crpIdCardWithCrpPicUrl.isNullOrEmpty()) {
                    if(bean.settAccWithIdCardPicUrl.orEmpty().isNotEmpty()){
                        addImgeViewLisenter(
                            requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView2,
                            bean.settAccWithIdCardPicUrl,
                            R.mipmap.ic_photo_id_card_by_hand
                        )
                    }
                } else {
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView2,
                        bean.crpIdCardWithCrpPicUrl ?: bean.settAccWithIdCardPicUrl,
                        R.mipmap.ic_photo_id_card_by_hand
                    )
                }
            } else {
                requireView().findViewById<ImageShowView>(R.id.img_sett_bank_card).visibility = View.VISIBLE
                requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).visibility = View.GONE
            }

            // The bank card photo is bound to both the single view and the first slot of the
            // two-image view, so it appears whichever of the two was made visible above.
            if (bean.settBankAccPicUrl.orEmpty().isNotEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowView>(R.id.img_sett_bank_card).imageView,
                    bean.settBankAccPicUrl,
                    R.mipmap.ic_photo_settle_bank_card
                )
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_sett_bank_card_and_hand_with_cry).imageView1,
                    bean.settBankAccPicUrl,
                    R.mipmap.ic_photo_settle_bank_card
                )
            }
        }


    }

    /**
     * This is skipped for a null or empty branch code. Only the first entry of the returned list
     * is used; an empty list leaves the rows as they are.
     */
    private fun updateBank(branchCode: String?) {
        if (!branchCode.isNullOrEmpty()) {
            // The first lambda fills the request's `bankBranchCode`; the second receives the
            // result list. For example, province P and city C show as "P-C". Because the callback
            // calls `requireView`, it throws if the view has been destroyed before the result
            // arrives.
            bankPresenter.getBankInfo({
                bankBranchCode = branchCode
            }, { list ->
                list?.let { it ->
                    it.firstOrNull()?.let { info ->
                        requireView().findViewById<UIKitFormItemText>(R.id.itemSelectOpenAccountPlace).text =
                            "${info.province}-${info.city}"
                        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName).text = info.bankName
                        requireView().findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text = info.bankBranchName
                    }
                }
            })
        }

    }

    // position: 0 = settled by legal person, 1 = settled by non-legal person, 2 = corporate account
    private fun updateSettleType(position: Int, mrchInfo: MrchInfo?) {
        // Any other position leaves every row unchanged. Case 1 touches neither the account-name
        // label nor the photo block, so those keep whatever was set earlier.
        when (position) {
            0 -> {
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettleType).text = "法人结算"
                requireView().findViewById<LinearLayout>(R.id.line_settle_by_cry).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.line_settle_by_person).visibility = View.GONE
                // Legal-person and corporate settlement share the row `itemSettAccBankNameCry`, so
                // each case relabels it: person name here, account name for the corporate case.
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccBankNameCry).setLabel("结算人姓名")
                requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imgNameView?.text =
                    "结算银行卡照"
                // With no bank card URL, the placeholder drawable is shown; otherwise the URL is
                // loaded with that drawable passed as the fallback.
                if (StringUtils.isEmpty(mrchInfo?.settBankAccPicUrl)) {
                    requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imageView?.setImageResource(
                        R.mipmap.ic_photo_settle_bank_card
                    )
                } else {
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imageView,
                        mrchInfo?.settBankAccPicUrl,
                        R.mipmap.ic_photo_settle_bank_card
                    )
                }
            }
            1 -> {
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettleType).text = "非法人结算"
                requireView().findViewById<LinearLayout>(R.id.line_settle_by_cry).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.line_settle_by_person).visibility = View.VISIBLE
            }
            2 -> {
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettleType).text = "对公"
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccBankNameCry).setLabel("结算户名")
                requireView().findViewById<LinearLayout>(R.id.line_settle_by_cry).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.line_settle_by_person).visibility = View.GONE
                requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imgNameView?.text =
                    "开户许可证照"
                if (StringUtils.isEmpty(mrchInfo?.openBankAccPicUrl)) {
                    requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).tmpImg?.setImageResource(
                        R.mipmap.ic_photo_merchant_licence_open_account)
                } else {
                    addImgeViewLisenter(
                        requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imageView,
                        mrchInfo?.openBankAccPicUrl,
                        R.mipmap.ic_photo_merchant_licence_open_account)

                }

            }
        }


    }

    override fun initData() {
        // mrchBean may be null if the intent lacks KEY_MERCHANT_BEAN. Later code only reads it
        // through safe calls.
        mrchBean = requireActivity().intent.getParcelableExtra<MrchantBean>(KEY_MERCHANT_BEAN)
        // Both presenters receive this fragment, and both are created here so that
        // `updateViewData` and the button click can use them.
        bankPresenter = BankPresenter(this)
        paramInterface = ParamPresenter(this)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_settle_msg;
    }

    /**
     * Must run after the view is created, because every row is looked up through `requireView`,
     * which throws when no view exists.
     */
    fun updateViewData(mrchInfo: MrchInfo) {
        this.mrchInfo = mrchInfo
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccBankName).text = mrchInfo.settAccBankName
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccBankNameCry).text = mrchInfo.settAccBankName
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccIdCard).text = mrchInfo.settAccIdCardNo
        // Missing dates become empty strings. For example, start S with a null expiry shows "S ~
        // ", and both null shows " ~ ".
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccIdCardExp).text =
            "${mrchInfo.settAccIdCardStart ?: ""} ~ ${mrchInfo.settAccIdCardExpire ?: ""}"
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettBankAccNo).text = mrchInfo.settBankAccNo
        // The branch lookup is asynchronous, so the account place, bank name and branch rows are
        // filled in later by the callback.
        updateBank(mrchInfo.bankBranchCode)
        // `settBankAccType` "0" maps to corporate (position 2). For any other type,
        // `isSettSameMrch` "1" maps to legal person (0) and anything else to non-legal person (1).
        // For example, type "1" with a same-merchant flag of "0" gives position 1.
        when (mrchInfo.settBankAccType) {
            "0" -> {
                updateSettleType(2, mrchInfo)
            }
            else -> {
                if (mrchInfo.isSettSameMrch() == "1") {
                    updateSettleType(0, mrchInfo)
                } else {
                    updateSettleType(1, mrchInfo)
                }

            }
        }

        // The target view depends on `isSettSameMrch`: "1" uses the single image in the
        // legal-person block, and anything else uses the first slot of the authorization view.
        // This runs after `updateSettleType`, so it rebinds that image.
        mrchInfo.settBankAccPicUrl?.let {
            if (it.isNotEmpty()) {
                addImgeViewLisenter(
                    when (mrchInfo.isSettSameMrch()) {
                        "1" -> {
                            requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imageView
                        }
                        else -> {
                            requireView().findViewById<ImageShowTwoView>(R.id.img_sett_auth_pic).imageView1
                        }
                    }, mrchInfo.settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card)
            }
        }


        // The authorization document goes into the second slot, beside the bank card photo placed
        // in the first slot when `isSettSameMrch` is not "1".
        mrchInfo.settAuthBookPicUrl?.let {
            if (it.isNotEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_sett_auth_pic).imageView2,
                    mrchInfo.settAuthBookPicUrl,
                    R.mipmap.ic_photo_sett_auth_book
                )
            }
        }
        // This runs after the bank card binding and targets the same image view. When both URLs
        // are present and `isSettSameMrch` is "1", the account-opening photo is the one left
        // showing.
        mrchInfo.openBankAccPicUrl?.let {
            if (it.isNotEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowView>(R.id.img_merch_licence_open_account).imageView,
                    mrchInfo.openBankAccPicUrl,
                    R.mipmap.ic_photo_merchant_licence_open_account
                )
            }
        }
        // Front and back ID photos fill the two slots of one view; an empty or null URL leaves
        // that slot as it was.
        mrchInfo.settAccIdCardFrontPicUrl?.let {
            if (it.isNotEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_photo_settAcc).imageView1,
                    mrchInfo.settAccIdCardFrontPicUrl,
                    R.mipmap.ic_photo_id_front
                )
            }
        }
        mrchInfo.settAccIdCardBackPicUrl?.let {
            if (it.isNotEmpty()) {
                addImgeViewLisenter(
                    requireView().findViewById<ImageShowTwoView>(R.id.img_photo_settAcc).imageView2,
                    mrchInfo.settAccIdCardBackPicUrl,
                    R.mipmap.ic_photo_id_back
                )
            }
        }
        // Only `mrchType` "1" takes the small-merchant layout. It runs last, so its visibility
        // changes override those made by `updateSettleType`.
        when (mrchInfo.mrchType) {
            "1" -> {
                initSmallmrchInfo(mrchInfo)
            }
        }

        // The button row is shown only when the intent supplied a merchant bean whose
        // `canUpdate()` is true; a missing bean hides the row.
        if (mrchBean?.canUpdate() == true) {
            requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.VISIBLE
            requireView().findViewById<UIKitCommonButton>(R.id.btn_update_settle_info).onClick {
                getIncomeParams()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.GONE
        }


    }

}
