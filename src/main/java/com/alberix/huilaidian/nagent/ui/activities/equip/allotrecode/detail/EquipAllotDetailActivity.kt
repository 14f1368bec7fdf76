/*
 * Shows one equipment allotment record and lets the user accept or reject it. A caller passes an
 * AllotInfo as JSON plus a transType through start. initView decodes the record, fills the header
 * views, hides the action row unless the status is DEALING, and asks the presenter for the
 * equipment list. The presenter answers through updateEquipList, which refreshes the adapter, and
 * through dearSucc, which opens the result screen. Button taps are throttled and must be confirmed
 * in a dialog before the presenter is called.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotSureAdapter
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

class EquipAllotDetailActivity : BaseActivity(), EquipAllotDetailView {

    var presenter: EquipAllotDetailPresenter? = null
    private var adapter: EquipAllotSureAdapter? = null
    /**
     * Starts empty so the adapter can be built before the presenter delivers the real list.
     */
    internal var beans: List<EquipBean> = ArrayList()

    var tvName: TextView? = null
    var tvAllotCount: TextView? = null
    var tvAllotType: TextView? = null
    var tvAllotState: TextView? = null
    var tvAllotTime: TextView? = null
    var tvAllotBatchNo: TextView? = null
    var lineDeal: LinearLayout? = null

    lateinit var gson: Gson
    internal var info: AllotInfo? = null

    override fun getTitleId(): Int {
        return R.string.comm_ter_allot_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_allot_detail
    }

    internal var listViewDetail: ListView? = null

    override fun initView() {
        listViewDetail = findViewById<ListView>(R.id.list_detail)
        tvName = findViewById<TextView>(R.id.tv_name)
        tvAllotCount = findViewById<TextView>(R.id.tv_terminal_count)
        tvAllotType = findViewById<TextView>(R.id.tv_allot_type)
        tvAllotState = findViewById<TextView>(R.id.tv_allot_state)
        tvAllotTime = findViewById<TextView>(R.id.tv_time)
        tvAllotBatchNo = findViewById<TextView>(R.id.tv_allot_batch_no)
        lineDeal = findViewById<LinearLayout>(R.id.line_deal)

        gson = Gson()
        presenter = EquipAllotDetailPresenter(this)
        // Falls back to 0 when the caller did not put a transType extra.
        transType = intent.getIntExtra("transType", 0)
        val str = intent.getStringExtra("AllotInfo")
        if (str != null) {
            // Decoding fails or yields null if the string is not AllotInfo JSON, which leaves the
            // header views blank.
            info = gson.fromJson<AllotInfo>(str, AllotInfo::class.java)
            if (info != null) {
                tvName!!.setText(info!!.partnerName)
                tvAllotCount!!.setText(info!!.allotNum)
                // allotType and allotStatus are force-unwrapped, so a record missing either one
                // throws here.
                tvAllotType!!.setText(AllotType.getNameByCode(info!!.allotType!!))
                tvAllotState!!.setText(Constants.AllotStatus.getNameByCode(info!!.allotStatus!!))
                tvAllotTime!!.setText(info!!.allotTime)
                tvAllotBatchNo!!.setText(info!!.allotBatchNo)
                // The receive and reject buttons only make sense while the allotment is still
                // pending, so any other status removes the row.
                if (Constants.AllotStatus.DEALING.code != info!!.allotStatus) {
                    lineDeal!!.visibility = View.GONE
                }
                // Status codes other than these three keep the text color set in the layout.
                if (Constants.AllotStatus.DEALING.code == info!!.allotStatus) {
                    tvAllotState!!.setTextColor(getColor(R.color.txt_color_normal))
                } else if (Constants.AllotStatus.RECEIVE.code == info!!.allotStatus) {
                    tvAllotState!!.setTextColor(getColor(R.color.txt_color_blue))
                } else if (Constants.AllotStatus.REJECT.code == info!!.allotStatus) {
                    tvAllotState!!.setTextColor(getColor(R.color.txt_color_error))
                }
            }

        }

        adapter = EquipAllotSureAdapter(mActivity!!, beans)
        listViewDetail!!.setAdapter(adapter)
        // The AllotInfo extra is required: info must be non-null by this point, or the
        // force-unwrap throws.
        presenter!!.getHistoryDetail(info!!)

    }

    /**
     * The transType argument from the presenter shadows the field and selects the message. For
     * example, ALLOT_CONFIRM_RECEIVE produces "接受" plus the allot type name. Codes that match
     * neither case get the generic allotment message.
     */
    override fun dearSucc(transType:Int) {
        if (transType == TransType.ALLOT_CONFIRM_RECEIVE) {
            ResultActivity.start(mActivity!!, true, "处理成功",
                    "接受" + AllotType.getNameByCode(info?.allotType ?: "") + "成功")

        } else if (transType == TransType.ALLOT_CONFIRM_REJECT) {
            ResultActivity.start(mActivity!!, true, "处理成功",
                    "拒绝" + AllotType.getNameByCode(info?.allotType ?: "") + "成功")

        } else {
            ResultActivity.start(mActivity!!, true, "处理成功", "调拨成功")
        }

    }

    override fun updateEquipList(equips: List<EquipBean>) {
        // The adapter keeps the beans list it was built with, and upData swaps in the presenter's
        // list.
        adapter!!.upData(equips)


    }

    fun onClick(view: View) {
        // Taps that arrive inside CanClickUtils' blocking window are dropped.
        if (!CanClickUtils.isCanClick()) {
            return
        } else {
            when (view.id) {
                R.id.btn_receive -> {
                    // The presenter is only called from the dialog's confirm callback. A null info
                    // is replaced by an empty AllotInfo.
                    popConfirmAndCancelDialog(dialogMessage = "确认接受本次${AllotType.getNameByCode(info?.allotType ?: "")}？") {
                        presenter?.dealReceive(info ?: AllotInfo())
                    }

                }
                R.id.btn_reject -> {
                    popConfirmAndCancelDialog(dialogMessage = "确认拒绝本次${AllotType.getNameByCode(info?.allotType ?: "")}？") {
                        presenter?.dealReject(info ?: AllotInfo())
                    }

                }
            }

        }
    }


    companion object {

        /**
         * The extra keys "AllotInfo" and "transType" must match the ones initView reads, or the
         * detail screen gets no data.
         */
        fun start(activity: Activity, info: AllotInfo, transType: Int) {
            val intent = Intent(activity, EquipAllotDetailActivity::class.java)
            intent.putExtra("AllotInfo", Gson().toJson(info))
            intent.putExtra("transType", transType)
            activity.startActivity(intent)
        }
    }
}
