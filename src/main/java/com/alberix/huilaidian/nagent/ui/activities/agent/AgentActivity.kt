/*
 * Shows the team screen: total trade amount, direct agent count, the top three agents and a trade
 * trend line chart. initView builds the presenter and the hidden filter panel, then requests trade
 * detail. The AgentView callbacks updateView and updateLineChart fill the screen. The date range
 * is shared state: the filter listener writes startDateStr and endDateStr, and reqBean reads them,
 * filling a seven-day default when either is null. agentNum, set from each response, decides
 * whether the My Agent row opens MyAgentActivity or shows a toast.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.agent.myagent.MyAgentActivity
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.LineChartUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

class AgentActivity : BaseActivity(), View.OnClickListener, AgentView {

	var pressenter: AgentPressenter? = null
	var tvTradeNodata: TextView? = null   // 数据为空提示
	var filterView: FilterView? = null   // 筛选选项布局
	var lineChartBind: LineChart? = null     // 折线图（交易流水）

	var agentReqBean = AgentReqBean()       // 请求参数实例对象

	var startDateStr: String? = null   // 开始日期
	var endDateStr: String? = null     // 结束日期

	/**
	 * Direct agent count from the last response. It stays zero until one arrives, so the My Agent
	 * row shows a toast before the first load.
	 */
	var agentNum = 0

	override fun getLayoutId(): Int {
		return R.layout.activity_agent
	}

	override fun getTitleId(): Int {
		return R.string.comm_team
	}

	override fun initView() {

		tvTradeNodata = findViewById(R.id.tv_trade_no_data)
		lineChartBind = findViewById(R.id.chart_line_trade_trend)
		LineChartUtil.setLineChartStyle(lineChartBind)

		// The presenter must exist before updateFilteOptons runs, because that method reads its
		// dateFilterOptions; with a null presenter the panel would get default FilterOptions.
		pressenter = AgentPressenter(this)
		findViewById<SelectTextView>(R.id.tv_title_right).apply {
			text = "筛选"
			visibility = View.VISIBLE
			setOnClickListener(this@AgentActivity)
		}
		updateFilteOptons()
		// This first request runs with both dates null, so reqBean fills in the last-seven-days
		// default.
		pressenter?.getTradeDetail()
		findViewById<UIKitFormItemText>(R.id.itemMyAgent).onClick {
			if (agentNum != 0) {
				startActivity(Intent(mActivity!!, MyAgentActivity::class.java))
			} else {
				ToastUtils.toast(R.string.comm_you_have_not_agent)
			}
		}

	}

	/**
	 * The title-bar button toggles the filter panel and flips its arrow with isUp;
	 * CanClickUtils.isCanClick gates repeated taps.
	 */
	override fun onClick(view: View?) {
		if (CanClickUtils.isCanClick()) {
			when (view?.id) {
				com.shanhao.huilaidian.ems.nagent.R.id.tv_title_right -> {
					if (filterView?.visibility == View.GONE) {
						filterView?.visibility = View.VISIBLE
						findViewById<SelectTextView>(R.id.tv_title_right).isUp(true)
					} else {
						findViewById<SelectTextView>(R.id.tv_title_right).isUp(false)
						filterView?.visibility = View.GONE
					}
				}
				else -> {
				}
			}
		}
	}

	var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
		override fun onFilterFinshLsitener(options: FilterOptions) {
			findViewById<SelectTextView>(R.id.tv_title_right).isUp(false)
			// Index 1 of the presenter's list becomes the start date and index 0 the end date.
			// Once both are set, reqBean stops applying its default and sends them as beginTime
			// and endTime.
			val list = pressenter?.getAgentSelectTime(options) ?: ArrayList<String>()
			startDateStr = list[1]
			endDateStr = list[0]
			pressenter?.getTradeDetail()
		}
	}

	fun updateFilteOptons() {
		// The panel is added hidden to frame_layout and registers the finish listener, so
		// finishing a filter choice triggers a new query.
		filterView = FilterView.obtain(this, pressenter?.dateFilterOptions ?: FilterOptions())
		filterView?.addOnFilterFinshListener(onFilterFinshListener)
		filterView?.visibility = View.GONE
		findViewById<FrameLayout>(R.id.frame_layout).addView(filterView)
	}


	/**
	 * 获取查询参数
	 */
	override val reqBean: AgentReqBean get() {

		// 起止时间默认最近七天
		if (startDateStr == null || endDateStr == null) {
			// The default is computed once and stored, so later calls reuse the same range. The
			// end is today as yyyyMMdd and the start is that date minus seven days, with Calendar
			// rolling back across month boundaries.
			val calendar = Calendar.getInstance()
			endDateStr = format.format(calendar.time)
			calendar.add(Calendar.DAY_OF_MONTH, -7)
			startDateStr = format.format(calendar.time)
		}
		agentReqBean.beginTime = startDateStr
		agentReqBean.endTime = endDateStr
		return agentReqBean
	}

	var format = SimpleDateFormat("yyyyMMdd")

	/**
	 * 更新视图
	 */
	override fun updateView(rsp: AgentRspBean) {
		// A null count is kept as zero for the My Agent click check.
		agentNum = rsp.directAgentNum ?: 0
		findViewById<TextView>(R.id.tv_total_amt).text = rsp.totalAmt
		findViewById<TextView>(R.id.tv_direct_agent_num).text = rsp.directAgentNum.toString()
		// A null agent list is treated as empty, which hides all three rows.
		updateAgentDes(rsp.agentInfos ?: ArrayList<AgentInfo>())
	}

	/**
	 * 更新前三名代理商信息
	 */
	private fun updateAgentDes(agentInfos: List<AgentInfo>) {
		// Each size shows the rows it fills and hides the rest, so rows hidden for a shorter list
		// come back; a size above 3 shows all three.
		when (agentInfos.size) {
			0 -> {
				findViewById<UIKitFormItemText>(R.id.itemTopThree).visibility = View.GONE
				findViewById<UIKitFormItemText>(R.id.itemTopTwo).visibility = View.GONE
				findViewById<UIKitFormItemText>(R.id.itemTopOne).visibility = View.GONE
			}
			1 -> {
				findViewById<UIKitFormItemText>(R.id.itemTopThree).visibility = View.GONE
				findViewById<UIKitFormItemText>(R.id.itemTopTwo).visibility = View.GONE
				findViewById<UIKitFormItemText>(R.id.itemTopOne).visibility = View.VISIBLE
			}
			2 -> {
				findViewById<UIKitFormItemText>(R.id.itemTopThree).visibility = View.GONE
				findViewById<UIKitFormItemText>(R.id.itemTopTwo).visibility = View.VISIBLE
				findViewById<UIKitFormItemText>(R.id.itemTopOne).visibility = View.VISIBLE
			}
			else -> {
				findViewById<UIKitFormItemText>(R.id.itemTopThree).visibility = View.VISIBLE
				findViewById<UIKitFormItemText>(R.id.itemTopTwo).visibility = View.VISIBLE
				findViewById<UIKitFormItemText>(R.id.itemTopOne).visibility = View.VISIBLE
			}
		}


		// Rows are filled by each entry's des rank, not by list position. Ranks other than 1 to 3
		// are skipped, and a repeated rank keeps the last entry's amount and name.
		for (con in agentInfos) {
			when (con.des) {
				1 -> {
					// The tradeAmt value is shown as given, with a 元 suffix appended.
					findViewById<UIKitFormItemText>(R.id.itemTopOne).text = "${con.tradeAmt}元"
					findViewById<UIKitFormItemText>(R.id.itemTopOne).setLabel(con.agentName)
				}
				2 -> {
					findViewById<UIKitFormItemText>(R.id.itemTopTwo).text = "${con.tradeAmt}元"
					findViewById<UIKitFormItemText>(R.id.itemTopTwo).setLabel(con.agentName)
				}
				3 -> {
					findViewById<UIKitFormItemText>(R.id.itemTopThree).text = "${con.tradeAmt}元"
					findViewById<UIKitFormItemText>(R.id.itemTopThree).setLabel(con.agentName)
				}
			}
		}
	}

	/**
	 * 更新折线流程图
	 */
	override fun updateLineChart(chartInfos: List<ChartInfo>) {
		// An empty list only shows the prompt; the chart itself is not redrawn.
		if (chartInfos.isNotEmpty()) {      // 有数据显示，修改提示
			LineChartUtil.getLineData(mActivity, lineChartBind, chartInfos, true)
			tvTradeNodata?.visibility = View.GONE
		} else {
			tvTradeNodata?.visibility = View.VISIBLE
		}
	}

}
