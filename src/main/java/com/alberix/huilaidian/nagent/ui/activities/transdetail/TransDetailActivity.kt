/*
 * Shows account trading figures: summary amounts, a trade list ordered newest first and a trend
 * line chart. initView builds TransDetailPresenter, which reports back through the DetailView
 * methods, and AcoountSummaryPresenter, which reports through updateAccountSummary. It then
 * requests the summary and the last seven days of detail. A FilterView is added hidden into
 * frame_layout and toggled by the title's right-hand text, and the times chosen in a finished
 * filter become a fresh detail request. presenter must be assigned before updateFilterOptions
 * runs, since the filter is built from its date options.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.TradeListAdapter
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo
import com.alberix.huilaidian.nagent.ui.fragment.AcoountSummaryPresenter
import com.alberix.huilaidian.nagent.ui.fragment.AnagentView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.LineChartUtil
import kotlinx.android.synthetic.main.activity_trans_detail.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TransDetailActivity : BaseActivity(), View.OnClickListener, DetailView, AnagentView {

    private lateinit var presenter: TransDetailPresenter
    private var accountPresenter: AcoountSummaryPresenter? = null

    private var filterView: FilterView? = null

    var adapter: TradeListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_trans_detail
    }

    override fun getTitleId(): Int {
        return R.string.comm_trans_detail
    }

    override fun initView() {
        LineChartUtil.setLineChartStyle(chart_line_trade_trend)
        presenter = TransDetailPresenter(this)
        accountPresenter = AcoountSummaryPresenter(this)
        adapter = TradeListAdapter(this, mutableListOf<TradeInfo>())
        lv_trade.adapter = adapter
        accountPresenter?.getAccountSummary()
        // Null dates make getAccountReqBean fall back to the default seven-day window.
        presenter.getAccountDetail(getAccountReqBean(null, null))
        lv_trade.setOnTouchListener { view, motionEvent ->
            view.performClick()
            // Stops the parent from intercepting the gesture so the list can scroll inside it;
            // returning false leaves the event to the list's own handling.
            lv_trade.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        tv_title_right.setText("筛选")
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setOnClickListener(this)
        updateFilterOptions()
    }

    /**
     * Builds the request from the given strings. If either is null, both are replaced by the
     * default window, so a start given without an end is discarded.
     */
    private fun getAccountReqBean(startDateStr: String?, endDateStr: String?): AccountReqBean {
        val reqBean = AccountReqBean()
        reqBean.beginTime = startDateStr
        reqBean.endTime = endDateStr
        if (startDateStr == null || endDateStr == null) {
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val calendar = Calendar.getInstance()
            reqBean.endTime = simpleDateFormat.format(calendar.time)
            // Steps back seven days from today for the start, so an end on the 10th gives a start
            // on the 3rd, with Calendar carrying the change across month and year boundaries.
            calendar.add(Calendar.DATE, -7)
            reqBean.beginTime = simpleDateFormat.format(calendar.time)
        }
        return reqBean
    }

    private fun updateFilterOptions() {
        filterView = FilterView(this, presenter.getDateFilterOptions())
        filterView?.addOnFilterFinshListener(object: FilterView.OnFilterFinshLsitener {
            override fun onFilterFinshLsitener(options: FilterOptions) {
                // Passes false to the function returned by isUp(), the same call onClick makes
                // when it hides the panel.
                tv_title_right.isUp()(false)
                val times = presenter.getAgentSelectTime(options)
                // Index 1 of the list is passed as the start date and index 0 as the end, so keep
                // this order in step with getAgentSelectTime.
                val accountBeen = getAccountReqBean(times[1], times[0])
                presenter.getAccountDetail(accountBeen)
            }

        })
        // Starts hidden, so the first tap on the title's right text shows it.
        filterView?.visibility = View.GONE
        frame_layout.addView(filterView)
    }

    override fun onClick(v: View) {
        if (!CanClickUtils.isCanClick()) return
        if (v.id == com.shanhao.huilaidian.ems.nagent.R.id.tv_title_right) {
            //筛选
            if (filterView?.visibility == View.GONE) {
                filterView?.visibility = View.VISIBLE
                tv_title_right.isUp()(true)
            } else {
                tv_title_right.isUp()(false)
                filterView?.visibility = View.GONE
            }
        }
    }

    override fun updateAccountDeatil(resp: AccountDetailResp) {
        val tradeList = resp.tradeInfos
        tradeList?.sortWith(Comparator { p0, p1 ->
            val p0DateStr = p0?.tradeTime?.replace(".", "") ?: "0"
            val p0Data = p0DateStr.toDouble()
            val p1TimeStr = p1?.tradeTime?.replace(".", "") ?: "0"
            val p1Date = p1TimeStr.toDouble()
            if(p0Data < p1Date) {
                1
            } else if (p0Data > p1Date) {
                -1
            } else {
                0
            }
        })
        adapter?.upData(tradeList)
    }

    override fun updateAccountSummary(summary: AccountSummay) {
        tv_trade_amt.text = summary.tradeAmt
        tv_trade_profit_amt.text = summary.profitAmt
        tv_total_profit_amt.text = summary.totalProfitAmt
    }

    override fun updateLineChart(chartInfos: List<ChartInfo>) {
        // An empty list only shows the no-data label and doesn't clear the chart, so earlier lines
        // stay drawn underneath.
        if (chartInfos.size == 0) {
            tv_trade_no_data?.visibility = View.VISIBLE
        } else {
            LineChartUtil.getLineData(getMActivity(), chart_line_trade_trend, chartInfos, true)
            tv_trade_no_data?.visibility = View.GONE
        }
    }

}
