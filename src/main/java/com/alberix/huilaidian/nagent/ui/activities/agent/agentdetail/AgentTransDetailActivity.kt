/*
 * Shows one agent's trade details: a trade amount, a total amount, a trade list and a line chart
 * of the trend. The agent comes in as JSON in the "agent" intent extra, which the companion start
 * method writes and initView reads. initView builds the views and the presenter, then asks the
 * presenter for data. The presenter answers through updateView and updateLineChart. The title
 * button opens and closes a date filter panel, and finishing the filter stores new dates and asks
 * for the data again.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.TradeListAdapter
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.LineChartUtil

import java.text.SimpleDateFormat
import java.util.Calendar

import net.welvenia.android.uikit.form.UIKitFormItemText

class AgentTransDetailActivity : BaseActivity(), View.OnClickListener, AgentDetailView {
    override fun onClick(p0: View?) {
        // Toggles the filter panel. Opening it calls the function returned by isUp() with true;
        // closing it calls that function with false.
        when (p0?.id) {
            com.shanhao.huilaidian.ems.nagent.R.id.tv_title_right -> {
                if (filterView != null && filterView!!.visibility == View.GONE) {
                    filterView!!.visibility = View.VISIBLE
                    findViewById<SelectTextView>(R.id.tv_title_right).isUp()(true)
                } else {
                    findViewById<SelectTextView>(R.id.tv_title_right).isUp()(false)
                    filterView?.visibility = View.GONE
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Relies on agent having been parsed in initView. A null agent throws here.
        setBarTitle(getString(R.string.comm_agent_detail, agent!!.agentName))
    }

    var filterView: FilterView? = null

    var pressenter: AgentDetailPressenter? = null

    var adapter: TradeListAdapter? = null

    var agent: AgentInfo? = null

    var tradeInfos: MutableList<TradeInfo> = arrayListOf()

    var lineChartBind: LineChart? = null

    var tvTradeNodata: TextView? = null

    override fun updateView(rsp: AgentRspBean) {
        findViewById<TextView>(R.id.tv_trade_amt).text = rsp?.tradeAmt
        // A null total shows as "0.00元".
        findViewById<UIKitFormItemText>(R.id.itemTotalAmt).setText((rsp?.totalAmt ?: "0.00") + "元")
        adapter?.upData(rsp?.tradeInfos)

    }

    override fun updateLineChart(chartInfos: List<ChartInfo>) {
        // An empty list only shows the no-data text and leaves the chart as it was.
        if (chartInfos.size != 0) {
            LineChartUtil.getLineData(
                    mActivity,
                    lineChartBind,
                    chartInfos,
                    true
            )
            tvTradeNodata?.visibility = View.GONE
        } else {
            tvTradeNodata?.visibility = View.VISIBLE

        }

    }

    var agentReqBean: AgentReqBean = AgentReqBean()


    /**
     * Overrides the view contract's request bean. The same agentReqBean instance is changed and
     * returned each time, so the agentCode set in initView is kept.
     */
    override val reqBean: AgentReqBean get() {
        var reqBean = agentReqBean

        // If either date is missing, the range defaults to the seven days ending today in yyyyMMdd
        // form. Calendar handles moving back across a month boundary.
        if (startDateStr == null || endDateStr == null) {
            val calendar = Calendar.getInstance()
            endDateStr = format.format(calendar.time)
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            startDateStr = format.format(calendar.time)
        }
        reqBean.beginTime = startDateStr
        reqBean.endTime = endDateStr
        return agentReqBean
    }

    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        override fun onFilterFinshLsitener(options: FilterOptions) {
            // Sets the title arrow down when a filter is chosen.
            findViewById<SelectTextView>(R.id.tv_title_right).isUp()(false)

            // Index 0 of the returned array is taken as the end date and index 1 as the start
            // date. Once both are set, reqBean no longer falls back to the default week.
            var dateStr = pressenter!!.getAgentSelectTime(options)
            startDateStr = dateStr[1]
            endDateStr = dateStr[0]
            pressenter?.getAgentTradeDetail()
        }
    }
    var format = SimpleDateFormat("yyyyMMdd")
    var startDateStr: String? = null
    var endDateStr: String? = null
    /**
     * Order matters here: the presenter must exist before updateFilteOptons, because that method
     * reads the presenter's date options.
     */
    override fun initView() {
        var gson = Gson()
        agent = gson.fromJson(intent.getStringExtra("agent"), AgentInfo::class.java)
        agentReqBean.agentCode = agent?.agentCode
        tvTradeNodata = findViewById(R.id.tv_trade_no_data)
        lineChartBind = findViewById(R.id.chart_line_trade_trend)
        LineChartUtil.setLineChartStyle(lineChartBind)
        adapter = TradeListAdapter(this, tradeInfos)
        findViewById<ListView>(R.id.lv_trade).adapter = adapter
        // Asks the parent not to intercept touches so the list can scroll inside it. Returning
        // false still lets the ListView handle the event itself.
        findViewById<ListView>(R.id.lv_trade).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                findViewById<ListView>(R.id.lv_trade).parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        pressenter = AgentDetailPressenter(this)

        findViewById<SelectTextView>(R.id.tv_title_right).text = "筛选"
        findViewById<SelectTextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<SelectTextView>(R.id.tv_title_right).setOnClickListener(this)
        updateFilteOptons()

        pressenter?.getAgentTradeDetail()
    }

    /**
     * 更新筛选框
     *
     */
    fun updateFilteOptons() {
        // Uses a default FilterOptions when the presenter or its options are null. The panel
        // starts hidden.
        filterView = FilterView(this, pressenter?.dateFilterOptions ?: FilterOptions())
        filterView?.addOnFilterFinshListener(onFilterFinshListener)
        filterView?.visibility = View.GONE
        (findViewById<FrameLayout>(R.id.frame_layout)).addView(filterView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_trans_detail
    }

    companion object {
        /**
         * Writes the agent as JSON under the "agent" key that initView parses.
         */
        fun start(activity: BaseActivity, agent: AgentInfo) {
            var intent = Intent(activity, AgentTransDetailActivity::class.java)
            intent.putExtra("agent", Gson().toJson(agent))
            activity.startActivity(intent)
        }
    }


}
