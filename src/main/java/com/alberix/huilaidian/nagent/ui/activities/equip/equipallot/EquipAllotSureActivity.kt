/*
 * Confirms an equipment allot request before it is sent. The request arrives as JSON in the
 * launching intent and is rebuilt in initView. Its allotType decides which rows are shown, and its
 * devices fill the list. Pressing the confirm button opens a dialog, and only after the user
 * accepts does the presenter send the request. On success the presenter calls allotSuccess, which
 * opens the result screen. initView must run before onClick or allotSuccess because both read the
 * lateinit reqBean.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotSureAdapter
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

import kotlinx.android.synthetic.main.activity_allot_sure.*

class EquipAllotSureActivity : BaseActivity(), EquipAllotSureView {
    // Created in initView, so until then the ?. call in onClick sends nothing.
    private var presenter: EquipAllotSurePresenter? = null
    // Filled only in initView from the "reqBean" extra, and reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var reqBean: EquipReqBean
    private lateinit var adapter: EquipAllotSureAdapter

    companion object {
        /**
         * Serializes the bean with Gson under "reqBean", which initView reads back, so this screen
         * works on its own copy rather than the caller's object.
         */
        fun start(activity: BaseActivity, bean: EquipReqBean) {
            Intent(activity, EquipAllotSureActivity::class.java).let {
                it.putExtra("reqBean", Gson().toJson(bean))
                activity.startActivity(it)
            }
        }
    }

    // The presenter calls this after the server accepts the request. The label is AllotType's name
    // for the code plus "成功", and a null allotType is looked up as "".
    override fun allotSuccess() {
        val text = AllotType.run { getNameByCode(reqBean.allotType ?: "") } + "成功"
        ResultActivity.start(this, true, text, "")
    }

    override fun getLayoutId(): Int  = R.layout.activity_allot_sure

    override fun initView() {
        reqBean = Gson().fromJson(intent.getStringExtra("reqBean"), EquipReqBean::class.java)
        setBarTitle(getTitleResid(reqBean.allotType ?: ""))
        // Only these four codes change row visibility, so any other value keeps the layout
        // defaults. Free and back allots show the fee row, while the two segment types show the
        // number row with the first device's csn and allotNum.
        when(reqBean.allotType){
            AllotType.TYPE_FREE ->{ //划拨
                this.rl_allot_num.visibility = View.GONE
                this.rl_allot_fee.visibility = View.VISIBLE
                this.rl_partner.visibility = View.VISIBLE
                this.tv_allot_sure.text = "${getString(R.string.comm_allot)}${getString(R.string.comm_sure)}"
                this.itemName.text = reqBean.partnerName
                this.itemPhone.text = reqBean.partnerPhoneNo
                // The count is the number of devices, and a null list shows the text "null".
                this.tv_allot_count.text = reqBean.equipBeans?.size.toString()
            }
            AllotType.TYPE_NUMBER ->{ //代理商号段（连号划拨）
                this.itemName.text = reqBean.partnerName
                this.itemPhone.text = reqBean.partnerNo
                this.rl_allot_num.visibility = View.VISIBLE
                this.rl_allot_fee.visibility = View.GONE
                this.rl_partner.visibility = View.VISIBLE
                this.tv_allot_sure.text = "${getString(R.string.comm_allot)}${getString(R.string.comm_sure)}"
                // Segment allot shows only the first device's csn as the start of the range, with
                // allotNum as the count.
                this.et_equip_sn.text = reqBean.equipBeans?.get(0)?.equipCsn
                this.tv_allot_count.text = reqBean.allotNum
            }
            AllotType.TYPE_BACK->{ //机具回拨
                this.rl_partner.visibility = View.GONE
                this.rl_allot_num.visibility = View.GONE
                this.rl_allot_fee.visibility = View.VISIBLE
                // Allot-back has no receiving partner, so both the partner row and the receiver
                // title are hidden.
                this.line_title_select_receive.visibility = View.GONE
                this.tv_allot_sure.text = "${getString(R.string.comm_allot_back)}${getString(R.string.comm_sure)}"
            }
            AllotType.TYPE_BACK_NUMBER->{// 按照段回拨
                this.rl_allot_num.visibility = View.VISIBLE
                this.rl_allot_fee.visibility = View.GONE
                this.rl_partner.visibility = View.GONE
                this.tv_allot_sure.text = "${getString(R.string.comm_allot_back)}${getString(R.string.comm_sure)}"
                this.line_title_select_receive.visibility = View.GONE
                this.et_equip_sn.text = reqBean.equipBeans?.get(0)?.equipCsn
                this.tv_allot_count.text = reqBean.allotNum
            }
        }
        presenter = EquipAllotSurePresenter(this)
        // A null device list becomes an empty list, so the adapter is always given a list.
        adapter = EquipAllotSureAdapter(this, reqBean.equipBeans ?: arrayListOf())
        list_equip.adapter = adapter
    }

    fun onClick(v: View) {
        when(v.id){
            com.shanhao.huilaidian.ems.nagent.R.id.btn_sure->{
                // The request is sent only from the dialog's confirm action, and the message warns
                // that this allot type cannot be undone.
                popConfirmAndCancelDialog(dialogMessage = "${AllotType.getNameByCode(reqBean.allotType ?: "")}后不可撤销，确认继续？"){
                    presenter?.equipAllot(reqBean)
                }
            }
        }
    }

}
