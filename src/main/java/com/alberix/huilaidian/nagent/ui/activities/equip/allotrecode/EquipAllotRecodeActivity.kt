/*
 * Lists device allocation records for a date range and lets the user narrow them with a filter
 * panel. initView creates the presenter and requests equipment info, which comes back through
 * updateFilteOptons to build a hidden FilterView. initData binds the list adapter and requests
 * history, which comes back through updateAllotHistory. The presenter reads request parameters
 * through equipReqBean, which fills in the dates. Finishing the filter stores new dates, has the
 * presenter copy the options into reqBean and reloads the history.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail.EquipAllotDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotRecodeAdapter
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * 调拨记录
 */
class EquipAllotRecodeActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener, EquipAllotRecodeView {
    internal var refreshListView: ListView? = null
    //请求参数实体bean
    var reqBean = EquipReqBean()
    private var adapter: EquipAllotRecodeAdapter? = null
    private val allotTypes = ArrayList<String>()
    lateinit var filter_view: FilterView
    /**
     * The adapter starts with this empty list, and later rows reach it through upData rather than
     * through this field.
     */
    internal var beans: List<AllotInfo> = ArrayList() //当前bean
    /**
     * Both stay null until the first equipReqBean read or a filter result, and then hold yyyyMMdd
     * strings.
     */
    var startDateStr:String? = null
    var endDateStr:String? = null

    /**
     * If either date is missing, both are reset: end becomes today and start seven days earlier,
     * formatted as yyyyMMdd. Every read writes the current dates into the shared reqBean,
     * replacing whatever beginTime and endTime it held.
     */
    override val equipReqBean: EquipReqBean get() {
        if (startDateStr == null || endDateStr == null){
            val calendar = Calendar.getInstance()
            endDateStr =  format.format(calendar.time)
            calendar.add(Calendar.DATE, -7)
            startDateStr =  format.format(calendar.time)
        }
        reqBean.beginTime = startDateStr
        reqBean.endTime = endDateStr
        return reqBean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_equip_allot_recode
    }

    override fun getTitleId(): Int {
        return R.string.comm_equip_allot_recode
    }

    override fun initData() {
        // The caller's count is shown only until updateAllotHistory replaces it with
        // allotStatusTreats.
        val unDealAllotNumber = intent.getIntExtra("unDealAllotNumber", 0)
        findViewById<TextView>(R.id.tv_deal_num).text = unDealAllotNumber.toString()
        adapter = EquipAllotRecodeAdapter(mActivity!!, beans)
        refreshListView!!.adapter = adapter
        refreshListView!!.onItemClickListener = this
        // Needs refreshListView and presenter to have been set by initView already.
        presenter!!.getAllotHistory()
    }

    override fun initView() {
        refreshListView = findViewById<ListView>(R.id.list_refreshListView)
        presenter = EquipAllotRecodePresenter(this)
        presenter!!.getEquipInfo()
    }

    var presenter: EquipAllotRecodePresenter? = null

    companion object {
        fun start(activity: Activity, unDealAllotNumber: Int) {
            val intent = Intent(activity, EquipAllotRecodeActivity::class.java)
            intent.putExtra("unDealAllotNumber", unDealAllotNumber)
            activity.startActivity(intent)
        }
    }

    var format:SimpleDateFormat = SimpleDateFormat("yyyyMMdd")

    override fun onClick(v: View?) {
        if (!CanClickUtils.isCanClick()) return
        when (v!!.id) {
            R.id.tv_select //机型
            -> if (::filter_view.isInitialized) {
                if (filter_view.visibility == View.GONE) {
                    filter_view.visibility = View.VISIBLE
                    findViewById<SelectTextView>(R.id.tv_select).isUp()(true)
                } else {
                    findViewById<SelectTextView>(R.id.tv_select).isUp()(false)
                    filter_view.visibility = View.GONE
                }
            } else ToastUtils.toast("没获取到机型号，退出重试")
        }
    }


    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        // The tapped row's item is cast to AllotInfo and opened in the detail screen together with
        // transType.
        val info: AllotInfo = adapterView.adapter.getItem(i) as AllotInfo
        EquipAllotDetailActivity.start(mActivity!!, info, transType)
    }

    override fun updateAllotHistory(allotInfos: List<AllotInfo>, allotStatusTreats: String) {
        findViewById<TextView>(R.id.tv_deal_num).text = allotStatusTreats
        adapter!!.upData(allotInfos)
    }

    override fun updateFilteOptons(equipInfos: List<EquipBean>?) {
        // Falls back to empty FilterOptions when the presenter is missing or returns null. Each
        // call adds a new hidden FilterView to frame_layout and points filter_view at it.
        val filteOptons: FilterOptions = presenter?.getFilteOptons(equipInfos)?: FilterOptions()
        filter_view = FilterView(this, filteOptons)
        filter_view.addOnFilterFinshListener(onFilterFinshListener)
        filter_view.visibility = View.GONE
        val frameLayout = findViewById<FrameLayout>(R.id.frame_layout)
        frameLayout.addView(filter_view)
    }

    //筛选意见监听器
    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        // Needs non-null startDate and endDate, or the !! throws. The dates are stored before
        // getAllotHistory so that the next equipReqBean read uses them instead of the seven-day
        // default.
        override fun onFilterFinshLsitener(options: FilterOptions) {
            findViewById<SelectTextView>(R.id.tv_select).isUp()(false)
            startDateStr = format.format(options.startDate!!)
            endDateStr = format.format(options.endDate!!)
            presenter?.updateReqBean(reqBean, options)
            presenter?.getAllotHistory()
        }
    }
}
