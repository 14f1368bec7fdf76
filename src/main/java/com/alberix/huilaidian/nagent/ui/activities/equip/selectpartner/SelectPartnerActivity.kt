/*
 * Screen where the user picks a partner to receive equipment. The request bean arrives as JSON
 * under the "reqBean" extra, written by start and parsed in initView. Tapping a row fills the
 * bean's partner fields and shows a confirmation dialog with the equipment count. Confirming with
 * 确认 hands the updated bean to EquipAllotSureActivity. The list is filled later, when
 * SelectParterPressenter calls updateAgents.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner

import android.content.Intent

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotSureActivity
import com.alberix.huilaidian.nagent.ui.adapter.PartnerAdapter
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.widget.dialog.ReceivedSureDialog

import kotlinx.android.synthetic.main.activity_select_receive.*

class SelectPartnerActivity : BaseActivity(), SelectPartnerView {

    companion object {
        fun start(activity: BaseActivity, reqBean: EquipReqBean) {
            var intent = Intent(activity, SelectPartnerActivity::class.java);
            // The whole bean travels as one Gson string, and initView reads it back under the same
            // key.
            intent.putExtra("reqBean", Gson().toJson(reqBean))
            activity.startActivity(intent)
        }
    }

    lateinit var equipReqBean: EquipReqBean

    // Equipment entry count as text, shown in the confirmation dialog.
    var count: String? = null

    private fun showSureDialog(agentInfo: AgentInfo) {
        var dialog = ReceivedSureDialog(count ?: "", agentInfo)
        dialog.setPositiveButton("确认") { _, _ ->
            dialog.dismiss()
            // Forwards the same bean, now carrying the chosen partner's name, code and phone
            // number.
            EquipAllotSureActivity.start(this, equipReqBean)
        }

        dialog.show(supportFragmentManager, "  ReceivedSure")
    }

    override fun getLayoutId() = R.layout.activity_select_receive

    override fun initView() {

        equipReqBean = Gson().fromJson<EquipReqBean>(intent.getStringExtra("reqBean"), EquipReqBean::class.java)

        count = equipReqBean.equipBeans?.size.toString()
        val allType = equipReqBean.allotType
        setBarTitle(getTitleResid(allType ?: ""))

        // Starts empty, and rows appear once updateAgents delivers the fetched agents.
        adapter = PartnerAdapter(this, ArrayList())
        rlv_partner.adapter = adapter

        rlv_partner.setOnItemClickListener { parent, view, position, id ->
            val info = parent.adapter.getItem(position) as AgentInfo
            // The bean is changed before the dialog appears, so cancelling and tapping another row
            // simply overwrites these fields.
            equipReqBean.partnerName=info.agentName
            equipReqBean.partnerNo=info.agentCode
            equipReqBean.partnerPhoneNo=info.agentPhoneNo
            showSureDialog(info)
        }

        presenter = SelectParterPressenter(this)
        presenter?.getAgentList()
    }

    private var adapter: PartnerAdapter? = null

    private var presenter: SelectParterPressenter? = null

    override fun updateAgents(infos: List<AgentInfo>) {
        adapter?.upData(infos)
    }

}
