/*
 * Shows and checks the six scan-payment fee rates of an InputDeviceInfoBean: Alipay, WeChat, and
 * UnionPay credit and debit, each split into a low and a high band. updateScanFeeData reads
 * bean.fee and sets bean.isEditFee. In edit mode it unlocks the six input items with min, max and
 * default steppers; otherwise it fills them with the defaults and locks them. getInputBean later
 * reads the six texts back, checks them against the same fee bounds, and only on success copies
 * them into bean.reqBean. Both methods touch the layout's views, so they need the view from
 * initLayout to exist.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.getDouble
import kotlinx.android.synthetic.main.fragment_fee_scan.*

class ScanFeeFragment : BaseFragment() {
    // Returns true only when bean.fee is non-null and every check passes. A failed check shows a
    // toast before returning false, while a null fee returns false silently.
    fun getInputBean(bean: InputDeviceInfoBean): Boolean {

        val fee = bean.fee

        if (fee != null) {
            // All six values stay as the raw text shown in the items, and that same text, not a
            // parsed number, is what gets stored on success.
            val aliPay = itemAliPay.mText.toString()
            val weChatPay = itemWeiChatPay.mText.toString()
            val unionPayLowP = itemUnionPayLow.mText.toString()
            val unionPayHighP = itemUnionPayHigh.mText.toString()
            val unionDebitPayLowP = itemUnionDebitPayLow.mText.toString()
            val unionDebitPayHighP = itemUnionDebitPayHigh.mText.toString()

            // Stays empty unless a branch below fires. The when stops at its first true branch, so
            // at most one message is raised even if several rates are out of range.
            var result = ""

            when {
                aliPay.isEmpty() -> result = "请填写完费率"
                weChatPay.isEmpty() -> result = "请填写完费率"
                unionPayLowP.isEmpty() -> result = "请填写完费率"
                unionPayHighP.isEmpty() -> result = "请填写完费率"

                (if (aliPay.isEmpty()) 0.0 else aliPay.toDouble()) - (if (fee.feeAliScanMax.isNullOrEmpty()) 0.0 else fee.feeAliScanMax!!.toDouble()) > 0 -> result =
                    "支付宝费率超限"

                (if (aliPay.isEmpty()) 0.0 else aliPay.toDouble()) < (if (fee.feeAliScanMin.isNullOrEmpty()) 0.0 else fee.feeAliScanMin!!.toDouble()) -> result =
                    "支付宝费率不能低于最低费率"

                (if (weChatPay.isEmpty()) 0.0 else weChatPay.toDouble()) > (if (fee.feeWxScanMax.isNullOrEmpty()) 0.0 else fee.feeWxScanMax!!.toDouble()) -> result =
                    "微信费率超限"

                (if (weChatPay.isEmpty()) 0.0 else weChatPay.toDouble()) < (if (fee.feeWxScanMin.isNullOrEmpty()) 0.0 else fee.feeWxScanMin!!.toDouble()) -> result =
                    "微信费率不能低于最低费率"

                (if (unionPayLowP.isEmpty()) 0.0 else unionPayLowP.toDouble()) > (if (fee.feeUnionScanFavourMax.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMax!!.toDouble()) -> result =
                    "银联(贷)小额付费率超限"

                (if (unionPayLowP.isEmpty()) 0.0 else unionPayLowP.toDouble()) < (if (fee.feeUnionScanFavourMin.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMin!!.toDouble()) -> result =
                    "银联(贷)小额付费率不能低于最低费率"

                (if (unionPayHighP.isEmpty()) 0.0 else unionPayHighP.toDouble()) > (if (fee.feeUnionScanNormalMax.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMax!!.toDouble()) -> result =
                    "银联(贷)大额费率超限"

                (if (unionPayHighP.isEmpty()) 0.0 else unionPayHighP.toDouble()) < (if (fee.feeUnionScanNormalMin.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMin!!.toDouble()) -> result =
                    "银联(贷)大额费率不能低于最低费率"

                (if (unionDebitPayLowP.isEmpty()) 0.0 else unionDebitPayLowP.toDouble()) > (if (fee.feeUnionScanFavourMaxDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMaxDebit!!.toDouble()) -> result =
                    "银联(借)小额费率超限"

                (if (unionDebitPayLowP.isEmpty()) 0.0 else unionDebitPayLowP.toDouble()) < (if (fee.feeUnionScanFavourMinDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMinDebit!!.toDouble()) -> result =
                    "银联(借)小额费率不能低于最低费率"

                (if (unionDebitPayHighP.isEmpty()) 0.0 else unionDebitPayHighP.toDouble()) > (if (fee.feeUnionScanNormalMaxDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMaxDebit!!.toDouble()) -> result =
                    "银联(借)大额费率超限"

                (if (unionDebitPayHighP.isEmpty()) 0.0 else unionDebitPayHighP.toDouble()) < (if (fee.feeUnionScanNormalMinDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMinDebit!!.toDouble()) -> result =
                    "银联(借)大额费率不能低于最低费率"
            }

            // Example: Alipay text 0.70 against feeAliScanMax 0.60 gives 0.10 > 0. The Alipay
            // over-limit text is toasted here and reqBean is left unchanged.
            if (result.isNotEmpty()) {
                ToastUtils.toast(result)
                return false
            }

            // Reached only when every check passed. The low and high UnionPay texts go to the
            // Favour and Normal request fields. If reqBean is null these writes are skipped, yet
            // true is still returned.
            bean.reqBean?.feeWxScan = weChatPay
            bean.reqBean?.feeAliScan = aliPay
            bean.reqBean?.feeUnionScanNormal = unionPayHighP
            bean.reqBean?.feeUnionScanFavour = unionPayLowP
            bean.reqBean?.feeUnionScanNormalDebit = unionDebitPayHighP
            bean.reqBean?.feeUnionScanFavourDebit = unionDebitPayLowP
            return true

        }
       // A bean without fee bounds cannot be checked, so it is rejected without a toast.
       return false

    }

    override fun initLayout() = R.layout.fragment_fee_scan

    // Gives every item the text 0.00. Fixed mode in updateScanFeeData overwrites this with the
    // defaults, while edit mode leaves whatever text is present.
    override fun initData() {
        itemAliPay.mText = "0.00"
        itemWeiChatPay.mText = "0.00"
        itemUnionPayHigh.mText = "0.00"
        itemUnionPayLow.mText = "0.00"
        itemUnionDebitPayHigh.mText = "0.00"
        itemUnionDebitPayLow.mText = "0.00"
    }

    // Expects a bean whose fee holds min, max and default values for each rate. A null fee leaves
    // the views untouched, apart from isEditFee becoming false.
    fun updateScanFeeData(bean: InputDeviceInfoBean) {
        // Edit mode is chosen only when fee.mode equals "02". Any other mode, or a null fee, gives
        // fixed mode. getInputBean does not read this flag.
        bean.isEditFee = bean.fee?.mode == "02"
        val fee = bean.fee
        if (fee != null) {
            //折扣按银联(借)大额费率的九折显示
            val discount = getDouble(fee.feeUnionScanNormalDftDebit)

            // Example: a debit high default of 0.60 gives about 0.54 before doubleToString formats
            // it. This label is set only here and in the debit high callback below.
            tvDiscount.text = "${doubleToString(discount * 0.90)}%"

            if (bean.isEditFee) {
                itemAliPay.setInputAble(true)
                itemAliPay.setStepperEnabled(true)

                itemWeiChatPay.setInputAble(true)
                itemWeiChatPay.setStepperEnabled(true)

                itemUnionPayHigh.setInputAble(true)
                itemUnionPayHigh.setStepperEnabled(true)

                itemUnionPayLow.setInputAble(true)
                itemUnionPayLow.setStepperEnabled(true)

                itemUnionDebitPayHigh.setInputAble(true)
                itemUnionDebitPayHigh.setStepperEnabled(true)

                itemUnionDebitPayLow.setInputAble(true)
                itemUnionDebitPayLow.setStepperEnabled(true)

                // Each stepper gets its min and max parsed the same way getInputBean parses them,
                // with a missing bound becoming 0.0, so the stepper range and the later check
                // agree. The default is passed unparsed.
                itemAliPay.setDoubleOperatorClickListener(if (fee.feeAliScanMin.isNullOrEmpty()) 0.0 else fee.feeAliScanMin!!.toDouble(),
                    if (fee.feeAliScanMax.isNullOrEmpty()) 0.0 else fee.feeAliScanMax!!.toDouble(),
                    fee.feeAliScanDft)

                itemWeiChatPay.setDoubleOperatorClickListener(if (fee.feeWxScanMin.isNullOrEmpty()) 0.0 else fee.feeWxScanMin!!.toDouble(),
                    if (fee.feeWxScanMax.isNullOrEmpty()) 0.0 else fee.feeWxScanMax!!.toDouble(),
                    fee.feeWxScanDft)

                itemUnionPayHigh.setDoubleOperatorClickListener(if (fee.feeUnionScanNormalMin.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMin!!.toDouble(),
                    if (fee.feeUnionScanNormalMax.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMax!!.toDouble(),
                    fee.feeUnionScanNormalDft)

                itemUnionPayLow.setDoubleOperatorClickListener(if (fee.feeUnionScanFavourMin.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMin!!.toDouble(),
                    if (fee.feeUnionScanFavourMax.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMax!!.toDouble(),
                    fee.feeUnionScanFavourDft)

                // Only this item passes a callback, which receives the edited text so the discount
                // label follows the debit high rate as it changes.
                itemUnionDebitPayHigh.setDoubleOperatorClickListener(
                    if (fee.feeUnionScanNormalMinDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMinDebit!!.toDouble(),
                    if (fee.feeUnionScanNormalMaxDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanNormalMaxDebit!!.toDouble(),
                    fee.feeUnionScanNormalDftDebit
                ) { editable ->
                    val valueDouble = getDouble(editable?.toString())
                    // getDouble turns the edited text into a number, so the label shows nine
                    // tenths of what is typed; for example, 0.50 gives about 0.45.
                    tvDiscount.text = "${doubleToString(valueDouble * 0.90)}%"
                }

                itemUnionDebitPayLow.setDoubleOperatorClickListener(if (fee.feeUnionScanFavourMinDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMinDebit!!.toDouble(),
                    if (fee.feeUnionScanFavourMaxDebit.isNullOrEmpty()) 0.0 else fee.feeUnionScanFavourMaxDebit!!.toDouble(),
                    fee.feeUnionScanFavourDftDebit)

            } else {

                // In fixed mode the defaults are written straight into the fields. A null default
                // leaves the field empty.
                itemAliPay.mText = fee.feeAliScanDft?.toString() ?: ""
                // Locking both input and stepper keeps the defaults as the values getInputBean
                // later checks and submits. A default outside its min and max would still fail
                // those checks.
                itemAliPay.setInputAble(false)
                itemAliPay.setStepperEnabled(false)

                itemWeiChatPay.mText = fee.feeWxScanDft?.toString() ?: ""
                itemWeiChatPay.setInputAble(false)
                itemWeiChatPay.setStepperEnabled(false)

                itemUnionPayHigh.mText = fee.feeUnionScanNormalDft?.toString() ?: ""
                itemUnionPayHigh.setInputAble(false)
                itemUnionPayHigh.setStepperEnabled(false)

                itemUnionPayLow.mText = fee.feeUnionScanFavourDft?.toString() ?: ""
                itemUnionPayLow.setInputAble(false)
                itemUnionPayLow.setStepperEnabled(false)

                itemUnionDebitPayHigh.mText = fee.feeUnionScanNormalDftDebit?.toString() ?: ""
                itemUnionDebitPayHigh.setInputAble(false)
                itemUnionDebitPayHigh.setStepperEnabled(false)

                itemUnionDebitPayLow.mText = fee.feeUnionScanFavourDftDebit?.toString() ?: ""
                itemUnionDebitPayLow.setInputAble(false)
                itemUnionDebitPayLow.setStepperEnabled(false)
            }
        }
    }
}
