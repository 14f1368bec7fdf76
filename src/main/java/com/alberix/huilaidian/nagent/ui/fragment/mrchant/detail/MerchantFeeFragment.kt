/*
 * Shows a merchant's registered fee rates. initData reads the merchant bean from the host
 * activity's intent, creates the fee presenter, sets the visibility of the settlement-type and
 * update-button rows, and then calls updateFee. updateFee asks the presenter for the fees by
 * merchant number. In the callback it fills each form item with a rate plus a "%" or "元" suffix,
 * shows debit rates struck through beside a 90% figure, and shows or hides the bank card fee row.
 * The openBankCardTrade value from that callback is stored so the update button can hand it to
 * MerchantDetailActivity.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeImpl
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeePresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.getDouble

import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

class MerchantFeeFragment : BaseFragment() {

    private var mrchState: String? = null
    private var mrchBean: MrchantBean? = null
    private var mMrchNo: String? = null

    /**
     * Set only in the updateFee callback, so it stays null until fees load; gotoUpdateMerchantFee
     * passes it on as it is.
     */
    private var mOpenBankCardTrade: String? = null

    /**
     * 更新商户费率
     */
    private fun gotoUpdateMerchantFee() {
        requireActivity().apply {
            // Only a MerchantDetailActivity host opens the edit screen; with any other host the
            // click does nothing.
            if (this is MerchantDetailActivity) {
                gotoModifyMerchantFee(mOpenBankCardTrade)
            }
        }

    }

    private fun setOpenBankCardTrade(openBankCardTrade: String?) {
        // A null value leaves the bank fee row with whatever visibility the layout gives it.
        if (openBankCardTrade == null) {
            return
        }
        // Any value other than "1" or "0" also leaves the row unchanged.
        when (openBankCardTrade) {
            "1" -> {
                requireView().findViewById<LinearLayout>(R.id.lineBankFee).visibility = View.VISIBLE
            }
            "0" -> {
                requireView().findViewById<LinearLayout>(R.id.lineBankFee).visibility = View.GONE
            }
        }
    }

    private fun updateFee() {
        // If presenter is null the safe call skips the request and no field is filled; initData
        // assigns it before calling this method.
        presenter?.getMrchRegFee(mMrchNo) {
            // A null result leaves every field at its layout default. Inside, a null rate shows as
            // a bare "%" because of the ?: "" fallback.
            if (it != null) {
                mOpenBankCardTrade = it.openBankCardTrade
                setOpenBankCardTrade(it.openBankCardTrade)
                //微信扫码费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemWXFee).text =
                    "${it.feeWxScan ?: ""}%"
                //支付宝费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemAliFee).text =
                    "${it.feeAliScan ?: ""}%"
                //银联扫码普通费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanNormal).text =
                    "${it.feeUnionScanNormal ?: ""}%"
                //银联扫码优惠费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanFavour).text =
                    "${it.feeUnionScanFavour ?: ""}%"

                //银联扫码借记卡费率：原费率加删除线，另显示原费率 x 90%
                val feeUnionScanNormalDebit = "(${it.feeUnionScanNormalDebit}%)"
                // The span runs from index 1 to length - 1, so the rate and "%" are struck but the
                // parentheses are not. For "(0.6%)", length 6 gives span 1..5, which covers
                // "0.6%".
                val spanUnionScanNormalDebit = SpannableString(feeUnionScanNormalDebit).apply {
                    setSpan(StrikethroughSpan(), 1, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The discounted figure is getDouble(rate) × 0.9, passed through doubleToString
                // before "%" is appended. For example, 0.6 gives 0.6 × 0.9 = 0.54.
                requireView().findViewById<TextView>(R.id.tvFeeUnionScanNormalDebitDiscount).text =
                    "${doubleToString(getDouble(it.feeUnionScanNormalDebit) * 0.9)}%"
                requireView().findViewById<TextView>(R.id.tvFeeUnionScanNormalDebit).text =
                    spanUnionScanNormalDebit
                //银联扫码借记卡优惠费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanFavourDebit).text =
                    "${it.feeUnionScanFavourDebit ?: ""}%"


                //结算周期
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccTimeType).text =
                    getSettAccTimeType(it.settAccTimeType)
                //结算周期费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemSettAccTimeTypeFee).text =
                    "${it.settAccTimeServiceFee ?: ""}%"
                //借记卡费率：原费率加删除线，另显示原费率 x 90%
                val feeDebit = "(${it.feeDebit}%)"
                // Same span bounds as the union-scan debit text: only the content between the
                // parentheses is struck through.
                val spannableStringDebit = SpannableString(feeDebit).apply {
                    setSpan(StrikethroughSpan(), 1, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Same 90% rule as the union-scan debit rate, here applied to feeDebit.
                requireView().findViewById<TextView>(R.id.tvDiscount).text =
                    "${doubleToString(getDouble(it.feeDebit) * 0.9)}%"
                requireView().findViewById<TextView>(R.id.tvDebitFeeRat).text = spannableStringDebit

                //贷记卡费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeCredit).text =
                    "${it.feeCredit ?: ""}%"
                //贷记卡固定手续费（元）
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeFelling).text =
                    "${it.feeFelling ?: ""}元"
                //借记卡优惠费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeDebitFavour).text =
                    "${it.feeDebitFavour ?: ""}%"
                //贷记卡优惠费率
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeCreditFavour).text =
                    "${it.feeCreditFavour ?: ""}%"
            }
        }

    }


    override fun initData() {
        // If the intent has no bean under KEY_MERCHANT_BEAN, mrchBean and mMrchNo stay null, and
        // null is then sent to getMrchRegFee.
        mrchBean = requireActivity().intent.getParcelableExtra(KEY_MERCHANT_BEAN)
        mrchState = mrchBean?.mrchStatus?.toString()
        mMrchNo = mrchBean?.mrchNo
        // The presenter must be stored in the field before updateFee runs at the end of this
        // method, because updateFee reads the field.
        val presenter: MrchRegFeeInterface = MrchRegFeePresenter(this)
        this.presenter = presenter
        this.bankCardFeeImpl = BankCardFeeImpl(this)

        //标准版平台，隐藏结算类型
        if(isStandardPlatFormCode(mrchBean?.platformCode)){
            // Merchants on a standard platform code do not see the settlement type row.
            requireView().findViewById<LinearLayout>(R.id.line_settle_type).visibility=View.GONE
        }

        // A null bean or a false canUpdate hides the update row, but the button still gets the
        // same click handler in both branches.
        if (mrchBean?.canUpdate() == true) {
            requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.VISIBLE
            requireView().findViewById<UIKitCommonButton>(R.id.btn_update_merchant_fee).onClick {
                gotoUpdateMerchantFee()
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.GONE
            requireView().findViewById<UIKitCommonButton>(R.id.btn_update_merchant_fee).onClick {
                gotoUpdateMerchantFee()
            }
        }

        // Called last, after the presenter is set and row visibility is decided, so the fee
        // callback fills an already prepared view.
        updateFee()

    }

    /**
     * Layout whose views the other methods look up with requireView.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_fee
    }

    /**
     * Both fields are public and nullable, and both are assigned in initData.
     */
    var presenter: MrchRegFeeInterface? = null
    var bankCardFeeImpl: BankCardFeeInterface? = null
}

/**
 * 结算周期
 */
fun getSettAccTimeType(typeCode: String?): String = when (typeCode) {
    "1" -> "T+1"
    "2" -> "D+1"
    "3" -> "D+0"
    else -> ""
}
