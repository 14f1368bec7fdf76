/*
 * Shows one counter row per equipment entry and writes each row's count back into its EquipBean.
 * updateEquipInfo rebuilds the rows from a list, hides the section when there is nothing to show,
 * and resets every POS count to zero. POS rows also share one running total, curPosCunt, which the
 * step listeners in itemDevice raise and lower and which isSelectPos checks against the limits.
 * updateEquipInfo needs the fragment's view and context to exist, since it inflates rows into
 * llDeviceInfos.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import android.view.LayoutInflater
import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_fee_device_info.*
import net.welvenia.android.uikit.form.UIKitFormNumberStepView

class FeeDeviceInfoFragment : BaseFragment() {

    /**
     * Cap on the sum of all POS rows together, separate from each row's own maxValue limit.
     */
    private val maxPosCunt = 10
    /**
     * Running POS total across all rows; updateEquipInfo sets it to 0 and only the POS step
     * listeners change it.
     */
    private var curPosCunt = 0
    private var minPosCunt = 0
    override fun initLayout(): Int {
        return R.layout.fragment_fee_device_info
    }

    override fun initData() {
    }

    /**
     * 查看是否有pos机
     */
    private fun hasPosTer(equipInfos: List<EquipBean>?): Boolean {
        if (equipInfos != null) {
            equipInfos.forEach {equipBean ->
                if (equipBean.isPosMode()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True when POS selection is off; otherwise true only while the POS total lies between
     * minPosCunt (0) and maxPosCunt (10).
     */
    fun isSelectPos(): Boolean {
        return if (mIsSelectPos) {
            minPosCunt<=curPosCunt&&maxPosCunt>=curPosCunt
        } else {
            true
        }
    }

    private var mIsSelectPos = false
    fun updateEquipInfo(equipInfos: List<EquipBean>?, isSelectPos: Boolean = false,isSelectNormalTer: Boolean = true) {
        curPosCunt = 0
       this.mIsSelectPos = isSelectPos
        // A null or empty list hides the whole section and builds no rows.
        if (equipInfos == null || equipInfos.isEmpty()) {
            view?.visibility = View.GONE
            TLog.d(TAG, "updateEquipInfo", "没有设备隐藏设备选择")
            return
        }
        // With POS selection on, normal terminals off and no POS entry, no row would be built, so
        // the section is hidden.
        if (isSelectPos&&!isSelectNormalTer&&!hasPosTer(equipInfos)) {
            view?.visibility = View.GONE
            TLog.d(TAG, "updateEquipInfo", "没有POS设备隐藏设备选择裂")
            return
        }
        view?.visibility = View.VISIBLE
        // Clearing first stops repeated calls from stacking duplicate rows.
        llDeviceInfos.removeAllViews()
        val layoutInflater = LayoutInflater.from(requireContext())

        equipInfos.forEach { equipInfo ->
            if (equipInfo.isPosMode()) {
                // POS counts are set to 0 on every call to match the total reset above; with POS
                // selection off, the entry stays at 0 and gets no row.
                equipInfo.setEquipNum(0)
                if (isSelectPos) {
                    itemDevice(
                        layoutInflater,
                        name = equipInfo.getModelName() ?: "",
                        defValue = equipInfo.getEquipNum() ?: 0,
                        isPos = true,
                        onChange = {
                            equipInfo.setEquipNum(it)
                        }
                    )
                }
            } else {
                // Non-POS entries keep their current number as the row's starting value.
                if (isSelectNormalTer) {
                    itemDevice(
                        layoutInflater,
                        name = equipInfo.getModelName() ?: "",
                        defValue = equipInfo.getEquipNum() ?: 0,
                        isPos = false,
                        onChange = {
                            equipInfo.setEquipNum(it)
                        })
                }
            }
        }
    }

    private fun itemDevice(
        layoutInflater: LayoutInflater,
        name: String,
        defValue: Int = 0,
        maxValue: Int = 10,
        isPos: Boolean = false,
        onChange: (Int) -> Unit = {}
    ) {
        val itemView = layoutInflater.inflate(R.layout.layout_item_store_device_info, llDeviceInfos, false)
        llDeviceInfos.addView(itemView)
        val itemNumberStepView = itemView.findViewById<UIKitFormNumberStepView>(R.id.itemNumberStepView)
        with(itemNumberStepView) {
            // Typing is turned off, so the value is only changed through the step listeners below.
            setInputAble(false)
            setMLabel(name)
            setMText(defValue.toString())
            setOperatorClickListener(
                increaseClickListener = {
                    val oldValue = getMText().toString().toInt()
                    var newValue = oldValue
                    if (oldValue < maxValue) {
                        if (isPos) {
                            // Example: two POS rows at 6 and 4 make a total of 10, so plus on
                            // either row shows the toast and changes nothing, even though each row
                            // is under its own limit.
                            if (curPosCunt>=maxPosCunt) {
                                ToastUtils.toast("pos机类型机器最多申请${maxPosCunt}台")
                                return@setOperatorClickListener
                            }else{
                                curPosCunt ++
                                newValue = oldValue+1
                                setMText(newValue.toString())
                            }
                        } else {
                            newValue = oldValue+1
                            setMText(newValue.toString())
                        }
                    }
                    if (oldValue != newValue) {
                        onChange.invoke(newValue)
                    }
                },
                decreaseClickListener = {
                    val oldValue = getMText().toString().toInt()
                    var newValue = oldValue
                    if (oldValue > 0) {
                        newValue = oldValue-1
                        if (isPos) {
                            curPosCunt --
                        }
                        setMText(newValue.toString())
                    }
                    if (oldValue != newValue) {
                        onChange.invoke(newValue)
                    }
                }
            )
        }
    }
}
