/*
 * Lets the user pick a settlement-time type from a bottom sheet, shows the matching service fee,
 * and later checks that fee and writes it into the request. initSetType wires the selector and
 * applies the first entry straight away. selectSetType maps the chosen label to a settAccTimeTypes
 * entry, stores it in bean.currentSettAccTimeType and sets the fee stepper to editable or fixed by
 * its mode. getInputSettAccTimeServiceFee reads that stored entry, so it gives a meaningful result
 * only after a selection. All state is passed through the bean and its reqBean.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormNumberStepView

class SettAccTimeServiceFeeFragment : BaseFragment() {


    /**
     * Array index of the last picked type, passed to the sheet as its highlighted item; 0 matches
     * the default that initSetType applies.
     */
    private var selectSettleTypePosition = 0


    override fun initLayout(): Int {
        return R.layout.fragment_set_acc_time_service_fee
    }

    override fun initData() {

    }


    /**
     * oNext receives an index into array, not into the sheet's list; isUpdateTxt decides whether
     * the tapped label is written into selectView.
     */
    private fun addSelectClick(selectView: SelectTextView, array: Array<String>?, isUpdateTxt: Boolean = true, oNext: (Int) -> Unit) {
        selectView.onClick {
            // The isUp state is set while the sheet is open and reset by the dismiss listener
            // below.
            selectView.isUp()(true)
            val fragment = ArrayListSheetDialogFragment<String>()
            fragment.addNegativeButton()
            val list = ArrayList<String>()
            val indexes = ArrayList<Int>()
            // A null array gives an empty sheet. Example: ["A", "", "B"] gives list [A, B] and
            // indexes [0, 2], so tapping B calls oNext(2).
            array?.forEachIndexed { index, it ->
                // Blank entries are dropped, so a click position indexes the filtered list; it is
                // mapped back to the array's index, which selectSetType uses for
                // bean.mListSettType.
                if (!it.isNullOrEmpty()) {
                    list.add(it)
                    indexes.add(index)
                }
            }
            fragment.setData(list.toList())
            fragment.setItemSelectedPosition(selectSettleTypePosition)
            fragment.setItemClickListener { dialog, position ->
                if (isUpdateTxt) {
                    selectView.setText(list[position])
                }
                oNext(indexes[position])
                dialog.dismiss()
            }
            fragment.setOnDismissListener { selectView.isUp()(false) }
            // childFragmentManager ties the sheet to this fragment's lifecycle.
            fragment.show(childFragmentManager, "sheet")
        }
    }

    /**
     * Needs the fragment's view to exist, since requireView throws otherwise. The trailing
     * selectSetType(bean, 0) shows the first type before any click.
     */
    fun initSetType(bean: InputDeviceInfoBean, mListSettType: Array<String>?) {
        val select = requireView().findViewById<SelectTextView>(R.id.select_settle_type)
        addSelectClick(select, mListSettType, true) {
            selectSetType(bean, it)
            selectSettleTypePosition = it
        }
        selectSetType(bean, 0)
    }

    /**
     * The chain is label, then the param whose paramCode equals it, then its paramCodeValue, then
     * the settle type with that settAccTimeType. The loops never break, so the last match wins. If
     * which is out of range, the label is null.
     */
    private fun selectSetType(bean: InputDeviceInfoBean, which: Int) {
        val mParamCode = bean.mListSettType?.getOrNull(which)
        requireView().findViewById<SelectTextView>(R.id.select_settle_type).setText(mParamCode)
        bean.mParams?.forEach { param ->
            if (param.paramCode == mParamCode) {
                bean.settAccTimeTypes?.forEach { settleType ->
                    if (settleType.settAccTimeType == param.paramCodeValue) {
                        bean.currentSettAccTimeType = settleType
                        bean.reqBean?.settAccTimeType = settleType.settAccTimeType
                        // Mode "02": the fee is editable between min and max; otherwise the default fee is fixed
                        if (settleType.mode == "02") {
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).visibility = View.VISIBLE
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setInputAble(true)
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setHasUnit(true)
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setStepperEnabled(true)
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setDoubleOperatorClickListener(
                                settleType.settAccTimeServiceFeeMin?.run {
                                    if (isEmpty()) 0.0 else toDouble()
                                } ?: 0.0,
                                settleType.settAccTimeServiceFeeMax?.run {
                                    if (isEmpty()) 0.0 else toDouble()
                                } ?: 0.0,
                                settleType.settAccTimeServiceFeeDft
                            )
                        } else {
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).visibility = View.VISIBLE
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setMText(settleType.settAccTimeServiceFeeDft
                                ?: "0.00")
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setInputAble(false)
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setStepperEnabled(false)
                            requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).setHasUnit(true)
                            // Only the fixed mode writes the fee here; in the editable mode it is
                            // written by getInputSettAccTimeServiceFee.
                            bean.reqBean?.settAccTimeServiceFee = settleType.settAccTimeServiceFeeDft
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false after showing a toast when the typed fee is unparsable or out of range;
     * otherwise it stores the fee and returns true.
     */
    fun getInputSettAccTimeServiceFee(bean: InputDeviceInfoBean): Boolean {
        if (bean.currentSettAccTimeType?.mode == "02") {
            val addTxt = requireView().findViewById<UIKitFormNumberStepView>(R.id.itemFeeAddition).getMText().toString()
            bean.currentSettAccTimeType?.run {
                val min = settAccTimeServiceFeeMin?.run {
                    if (isEmpty()) 0.0 else toDouble()
                } ?: 0.0
                // Empty text counts as 0.0. Example: min "0.10" with empty text fails the min
                // check, since 0.10 > 0.0.
                val add = if (addTxt.isEmpty()) 0.0 else addTxt.toDoubleOrNull() ?: run {
                    ToastUtils.toast("额外结算格式不正确")
                    return false
                }
                if (min > add) {
                    ToastUtils.toast("额外结算不能低于最低费率")
                    return false
                }
                // An empty max becomes 0.0, so any positive fee fails. Example: max "0.50" and
                // text "0.6" fail, since 0.50 < 0.6.
                val max = settAccTimeServiceFeeMax?.run {
                    if (isEmpty()) 0.0 else toDouble()
                } ?: 0.0
                if (max < add) {
                    ToastUtils.toast("额外结算不能高于最高费率")
                    return false
                }
                // The raw text is stored, not the parsed number.
                bean.reqBean?.settAccTimeServiceFee = addTxt
            }
        } else {
            // With no type selected, this stores null and still returns true.
            bean.reqBean?.settAccTimeServiceFee = bean.currentSettAccTimeType?.settAccTimeServiceFeeDft
        }
        return true
    }
}
