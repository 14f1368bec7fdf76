/*
 * Shows the device management menu along with the user's total device count. initView builds an
 * EquipManagerPresenter and asks it for the count. The count comes back through updateEquipCount,
 * which stores it and writes the total onto the my-equipment item. onClick sends menu taps to the
 * allot, allot-back, allot-record and my-equipment screens.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip

import android.content.Intent
import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.EquipAllotRecodeActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.myequip.MyEquipActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils
import net.welvenia.android.uikit.form.UIKitFormItemText

/*
 * 设备管理
 */
class EquipManagerActivity : BaseActivity(), EquipManagerView {

    var type: String? = null
    /**
     * Null until updateEquipCount runs, and the allot-record item does nothing while it is null.
     */
    var equipCountInfo: EquipCountInfo? = null
    lateinit var presenter: EquipManagerPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_equip_manager
    }

    override fun getTitleId(): Int {
        return R.string.comm_equip_manager
    }

    override fun initView() {
        presenter = EquipManagerPresenter(this)
        presenter.getEquipCount()
    }

    fun onClick(view: View) {
        //所有的点击事件都在此处理
        if (!CanClickUtils.isCanClick()) return
        when (view.id) {
            // Both allot items open the same screen and differ only in the integer they pass.
            R.id.item_equip_allot -> EquipAllotActivity.start(mActivity, 15)
            R.id.item_equip_allot_back -> EquipAllotActivity.start(mActivity, 18)
            // Passes 0 as the pending count, so the record screen shows 0 until its own history
            // request answers.
            R.id.item_allot_recode -> if (equipCountInfo != null) EquipAllotRecodeActivity.start(this@EquipManagerActivity, 0)
            R.id.item_my_equip -> startActivity(Intent(mActivity, MyEquipActivity::class.java))
        }
    }

    override fun updateEquipCount(bean: EquipCountInfo) {
        equipCountInfo = bean
        // A totalNumber of 12 shows as 共12台.
        findViewById<UIKitFormItemText>(R.id.item_my_equip).text = "共" + bean.totalNumber + "台"
    }

}
