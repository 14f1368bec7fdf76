/*
 * Collects and checks the bank card fee rates for a merchant from a fee bean and five fee input
 * items. updateBankCardFee must run first to fill the items from a MrchFeeBean: mode "01" fills
 * them with default rates and locks them, while mode "02" gives each item its min/max bounds and
 * default. getInputBankCardFee then uses the same bean's mode to choose between copying defaults
 * and validating typed values against minimums. In both cases it writes the result into the
 * request bean.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.getDouble

import kotlinx.android.synthetic.main.view_bank_card_fee.*

class BankCardFeeFragment : BaseFragment() {


    override fun initLayout(): Int {
        return R.layout.view_bank_card_fee
    }

    override fun initData() {

    }

    /**
     * 银行卡费率验证
     * */
    fun getInputBankCardFee(
        reqBean: IncomingAdditionalReqBean?,
        bean: MrchFeeBean?
    ): Boolean {
        // A null bean returns false and leaves reqBean untouched.
        if (bean == null) return false

        // Any mode other than "01" or "02" reaches the final return false without writing
        // anything.
        when (bean.mode) {
            "01" -> {
                // Standard mode copies defaults without validation; a null reqBean skips the
                // writes but still returns true.
                reqBean?.feeDebit = bean.feeDebitDft
                reqBean?.feeCredit = bean.feeCreditDft
                reqBean?.feeFelling = bean.feeDebitFellingDft
                reqBean?.feeDebitFavour = bean.feeDebitFavourDft
                reqBean?.feeCreditFavour = bean.feeCreditFavourDft
                return true
            }

            "02" -> {
                val feeDebit = itemFeeDebit.mText.toString().trim()
                val feeCredit = itemFeeCredit.mText.toString().trim()
                val feeFelling = itemFeeFelling.mText.toString().trim()
                val feeDebitFavour = itemFeeDebitFavour.mText.toString().trim()
                val feeCreditFavour = itemFeeCreditFavour.mText.toString().trim()
                // If any one of the five fields is blank, a toast is shown and false is returned.
                if (feeDebit.isEmpty() || feeCredit.isEmpty() || feeFelling.isEmpty() || feeDebitFavour.isEmpty() || feeCreditFavour.isEmpty()) {
                    ToastUtils.toast("请填写完銀行卡费率")
                    return false
                }
                // The checks run in order and stop at the first failure, so reqBean is written
                // only when all five pass; a null minimum counts as "0". For example, debit "0.50"
                // against minimum "0.60" returns false here.
                if (feeDebit.toDouble() < (bean.feeDebitMin ?: "0").toDouble()) {
                    ToastUtils.toast("借记卡费率不能低于最低费率")
                    return false
                }
                if (feeCredit.toDouble() < (bean.feeCreditMin ?: "0").toDouble()) {
                    ToastUtils.toast("贷记卡费率不能低于最低费率")
                    return false
                }
                if (feeFelling.toDouble() < (bean.feeDebitFellingMin ?: "0").toDouble()) {
                    ToastUtils.toast("借记卡封顶手续费不能低于最低手续费")
                    return false
                }
                if (feeDebitFavour.toDouble() < (bean.feeDebitFavourMin ?: "0").toDouble()) {
                    ToastUtils.toast("借记卡小额免密费率不能低于最低手续费")
                    return false
                }
                if (feeCreditFavour.toDouble() < (bean.feeCreditFavourMin ?: "0").toDouble()) {
                    ToastUtils.toast("贷记卡小额免密费率不能低于最低手续费")
                    return false
                }
                // The stored values are the trimmed text, not the parsed doubles.
                reqBean?.feeDebit = feeDebit
                reqBean?.feeCredit = feeCredit
                reqBean?.feeFelling = feeFelling
                reqBean?.feeDebitFavour = feeDebitFavour
                reqBean?.feeCreditFavour = feeCreditFavour
                return true
            }
        }
        return false

    }

    /**
     * 更新银行卡费率
     * */
    fun updateBankCardFee(bean: MrchFeeBean) {
        // The discount label is refreshed in every mode, even an unknown one that changes no item.
        // For example, a default of "0.60" gives 0.54, which is passed to doubleToString before
        // the "%" is added.
        val feeDebitDft = bean.feeDebitDft ?: "0.00"
        tvDiscount.text = "${doubleToString(getDouble(feeDebitDft) * 0.90)}%"
        when (bean.mode) {
            "01" -> {
                //标准模式
                itemFeeDebit.mText = feeDebitDft
                // Each item is both made non-editable and stripped of its stepper, so the default
                // cannot be changed in standard mode.
                itemFeeDebit.setInputAble(false)
                itemFeeDebit.setStepperEnabled(false)

                itemFeeCredit.mText = bean.feeCreditDft ?: "0.00"
                itemFeeCredit.setInputAble(false)
                itemFeeCredit.setStepperEnabled(false)

                itemFeeFelling.mText = bean.feeDebitFellingDft ?: "0.00"
                itemFeeFelling.setInputAble(false)
                itemFeeFelling.setStepperEnabled(false)

                itemFeeCreditFavour.mText = bean.feeCreditFavourDft ?: "0.00"
                itemFeeCreditFavour.setInputAble(false)
                itemFeeCreditFavour.setStepperEnabled(false)

                itemFeeDebitFavour.mText = bean.feeDebitFavourDft ?: "0.00"
                itemFeeDebitFavour.setInputAble(false)
                itemFeeDebitFavour.setStepperEnabled(false)
            }
            "02" -> {
                //自定义代理
                itemFeeDebit.setDoubleOperatorClickListener(
                    (bean.feeDebitMin ?: "0").toDouble(),
                    bean.feeDebitMax?.toDouble() ?: 0.0,
                    bean.feeDebitDft
                ) {
                    // This callback runs on each debit change and keeps the discount label at 90%
                    // of the current debit rate.
                    val debitRate = getDouble(it?.toString())
                    tvDiscount.text = "${doubleToString(debitRate * 0.90)}%"
                }

                // A null maximum becomes an upper bound of 0.0. Unlike the debit item, this item
                // and the three below register no change callback.
                itemFeeCredit.setDoubleOperatorClickListener(
                    bean.feeCreditMin?.toDouble() ?: 0.0,
                    bean.feeCreditMax?.toDouble() ?: 0.0,
                    bean.feeCreditDft
                )

                itemFeeCreditFavour.setDoubleOperatorClickListener(
                    bean.feeCreditFavourMin?.toDouble() ?: 0.0,
                    bean.feeCreditFavourMax?.toDouble() ?: 0.0,
                    bean.feeCreditFavourDft
                )

                itemFeeDebitFavour.setDoubleOperatorClickListener(
                    bean.feeDebitFavourMin?.toDouble() ?: 0.0,
                    bean.feeDebitFavourMax?.toDouble() ?: 0.0,
                    bean.feeDebitFavourDft
                )

                itemFeeFelling.setDoubleOperatorClickListener(
                    bean.feeDebitFellingMin?.toDouble() ?: 0.0,
                    bean.feeDebitFellingMax?.toDouble() ?: 0.0,
                    bean.feeDebitFellingDft
                )
            }
        }
    }

}

/**
 * Parses the text as a double, treating empty text as zero.
 */
fun String.toDouble(): Double {
    // Empty text gives 0.0 instead of throwing. Text that is not a number still throws
    // NumberFormatException from parseDouble.
    return if (isEmpty()) 0.0 else java.lang.Double.parseDouble(this)
}
