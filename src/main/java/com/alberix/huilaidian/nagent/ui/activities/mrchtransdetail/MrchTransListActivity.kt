/*
 * Shows the merchant's trade list with pull-to-refresh and paged loading, plus trade and fee
 * totals. Three bottom-sheet pickers (time range, trade state, pay channel) and a filter dialog
 * each write into the shared request object reqParam and then trigger autoRefresh. autoRefresh
 * runs getMrchTransList, which asks the presenter for both the list and the summary. Results come
 * back through getTransListSucess, loadMoreTransListSucess, updateSummary or onFail. mPage,
 * mTotalSize and the adapter's item count together decide whether to replace or append rows and
 * whether more pages remain.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchTransType
import com.alberix.huilaidian.nagent.common.SubTransType
import com.alberix.huilaidian.nagent.common.TransStatus
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTradeInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.MrchTransRefreshAdapter
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.dialog.MrchTransFilterDialogNew
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_mrch_trade_list.*

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

class MrchTransListActivity : BaseActivity(), View.OnClickListener,MrchTransListView{
    private var presenter:MrchTransPressenter?=null
    private var mAdapter: MrchTransRefreshAdapter? = null
    /**
     * Start and end of the queried range, shared by the time picker and the filter dialog; both
     * are mutated in place by setCalendarFullSecond.
     */
    private var mStartTime: Calendar? = null
    private var mEndTime: Calendar? = null
    private lateinit var mListTime: Array<String>
    private lateinit var mListTransStatus: Array<String>
    private lateinit var mListChannel: Array<String>
    var mTotalSize:Int=0//总数据量
    private var data:List<MrchTradeInfo>?=null
    /**
     * Request state carried across every refresh; selectSure replaces it with the object the
     * presenter returns.
     */
    var reqParam: MrchTransListReqParam? =
            MrchTransListReqParam()
    /**
     * Page whose rows are currently the last ones shown; a refresh resets it to 1 and a successful
     * load-more advances it.
     */
    var mPage = 1
    var filterOptions: FilterOptions ?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_mrch_trade_list
    }

    override fun getTitleId(): Int {
        super.getTitleId()
        return R.string.comm_mrch_trans_list
    }

    override fun initView() {
        // The title's right-hand button opens the full filter dialog through onClick.
        val tvRightBtn = findViewById<SelectTextView>(R.id.tv_title_right)
        tvRightBtn.setVisibility(View.VISIBLE)
        tvRightBtn.setText("筛选")
        tvRightBtn.setOnClickListener(this)

        presenter= MrchTransPressenter(this)
        // The adapter is built over this list, so it starts empty until the first response
        // arrives.
        data= mutableListOf()
        presenter?.setMrchlistBeanDate(reqParam,30,0)

        //组织名称
        tv_org_name.setText(AppConfig.getUser()?.userName)
        mAdapter = MrchTransRefreshAdapter(mActivity!!, data!!)
        val layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rLv_merchant?.setLayoutManager(layoutManager)
        rLv_merchant?.setAdapter(mAdapter)

        initFitler()
        mAdapter?.setOnItemClickListener(object : MrchTransRefreshAdapter.OnItemClickListener {
            override fun onItemClick(v: View, data: MrchTradeInfo?, position: Int) {
                if (CanClickUtils.isCanClick()&&data!=null) {
                    MrchTransDetailActivity.start(mActivity,data.tradeWaterId)
                }
            }
        })

        //刷新 上拉加载
        swipe_container?.setOnRefreshListener { it ->
            mPage = 1
            getMrchTransList(true)
        }
        swipe_container?.setOnLoadMoreListener {
            if (isLoadMore()){
                getMrchTransList(false)
            }else{
                // Nothing more to fetch: the load-more footer is closed at once, in its
                // no-more-data state.
                swipe_container?.finishLoadMore(1000, true, true)
            }
        }

        // Must run before entryUpdateSelect, because selectTimeType and the other pickers index
        // the lateinit label arrays filled here; reversing the order would throw on first access.
        initSelectData()
        entryUpdateSelect()

        // Runs last, so the first request already carries the entry time range, channel and trade
        // state.
        swipe_container?.autoRefresh()
    }

    /**
     * 筛选dialog dismiss后收起标题栏箭头
     */
    private val dismissListener: (DialogInterface) -> Unit = {
        tv_title_right.isUp(false)
    }

    /**
     * 筛选dialog
     * */
    private fun initFitler(){
        // The presenter builds the dialog's option set from the user's roleType; it is reused each
        // time the dialog opens, so earlier picks carry over.
        filterOptions = presenter?.initFitler(roleType = AppConfig.getUser()?.roleType)
    }

    companion object {
        /**
         * type is stored under LOGIN_TYPE and read back in entryUpdateSelect to choose the initial
         * time range.
         */
        fun start(activity: Activity, type:Int = 0) {
            val intent = Intent(activity,MrchTransListActivity::class.java)
            intent.putExtra(LOGIN_TYPE,type)
            activity.startActivity(intent)
        }
        private val format = SimpleDateFormat("yyyyMMdd")
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        private const val LOGIN_TYPE = "LOGIN_TYPE"
        const val LOGIN_TYPE_DAY = 1
        const val LOGIN_TYPE_MONTH = 2
        const val SELECT_TIME_TYPE = 2
        const val SELECT_PAY_CHANNEL_TYPE = 1
        const val SELECT_TRADE_STATE_TYPE = 3
    }

    /**初始化选择数据*/
    private fun initSelectData(){
        mListTime = resources.getStringArray(R.array.arr_trans_time_type)
        select_timeType.text = mListTime[0]
        // isUpdateText is false for every picker because each callback's select* method sets the
        // label itself.
        addSelectClick(select_timeType, mListTime, SELECT_TIME_TYPE,false
                , fun(which:Int){
            selectTimeTypePosition = which
            selectTimeType(which)
            swipe_container?.autoRefresh()
        })
        mListTransStatus = resources.getStringArray(R.array.arr_trade_status_new)
        select_tradeState.text = mListTransStatus[0]
        addSelectClick(select_tradeState, mListTransStatus, SELECT_TRADE_STATE_TYPE,false
                , fun(which:Int){
            selectTradeStateTypePosition = which
            selectTradeState(which)
            swipe_container?.autoRefresh()
        })
        mListChannel = resources.getStringArray(R.array.arr_subTransType)
        select_payChannel.text = mListChannel[0]
        addSelectClick(select_payChannel, mListChannel, SELECT_PAY_CHANNEL_TYPE,false
                , fun(which:Int){
            selectPayChannelTypePosition = which
            selectPayChannel(which)
            swipe_container?.autoRefresh()
        })
    }

    /**点击弹出选项列表，选中后回调所选下标*/
    private fun addSelectClick(selectView: SelectTextView, array: Array<String>, selectType: Int = 0,
                               isUpdateText: Boolean = true, oNext: (Int) -> Unit) {
        // Each tap builds a fresh sheet, pre-selects the position last saved for that picker type,
        // and raises the arrow until the sheet is dismissed.
        selectView.onClick {
            selectView.isUp(true)
            ArrayListSheetDialogFragment<String>().apply {
                addNegativeButton()
                setData(array.toList())
                // Unknown types fall back to the first item.
                setItemSelectedPosition(when (selectType) {
                    SELECT_PAY_CHANNEL_TYPE -> selectPayChannelTypePosition
                    SELECT_TIME_TYPE -> selectTimeTypePosition
                    SELECT_TRADE_STATE_TYPE -> selectTradeStateTypePosition
                    else -> 0
                })
                setItemClickListener { dialog, which ->
                    if (isUpdateText) {
                        selectView.text = array[which]
                    }
                    oNext(which)
                    dialog.dismiss()
                }
                setOnDismissListener {
                    selectView.isUp(false)
                }
                show(supportFragmentManager, "sheet")
            }
        }
    }

    /**初始入口时置初时间值*/
    private fun entryUpdateSelect(){
        // LOGIN_TYPE_MONTH opens on range 5 (from the first of this month); LOGIN_TYPE_DAY and any
        // other value open on range 0 (today).
        when(intent.getIntExtra(LOGIN_TYPE,0)){
            LOGIN_TYPE_DAY->{
                selectTimeType(0)
            }
            LOGIN_TYPE_MONTH->{
                selectTimeType(5)
            }
            else->{
                selectTimeType(0)
            }
        }
        selectPayChannel(0)
        // Index 1 requests successful sales only, so that is the initial filter instead of every
        // state.
        selectTradeState(1)
    }

    override fun getTransListSucess(param: MrchTransListRespParam) {
        // updateView runs before the refresh animation stops, so the list is already replaced when
        // the header closes.
        updateView(param)
        swipe_container?.finishRefresh(500)
    }

    override fun loadMoreTransListSucess(param: MrchTransListRespParam) {
        // Advancing before updateView leaves mPage above 1, so the new rows are appended rather
        // than replacing the list.
        mPage++
        updateView(param)
    }


    private var selectTradeStateTypePosition = 0
    private var selectTimeTypePosition = 0
    private var selectPayChannelTypePosition = 0
    /**
     * Only the title's right button is handled; it opens the filter dialog over the current
     * filterOptions.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_title_right -> {
                tv_title_right.isUp(true)
                val mtfdn = MrchTransFilterDialogNew()
                mtfdn.setOption(filterOptions)
                mtfdn.setOnSureListener(fun(options:FilterOptions?){
                    selectSure(options)//筛选完毕时更新数据
                })
                mtfdn.setOnDismissListener(dismissListener)
                mtfdn.show(supportFragmentManager, "filter")
            }
        }
    }
    /**
     * Applies the filter dialog's result: it updates the organisation label and date range, writes
     * the times into the request, and lets the presenter merge the remaining options into reqParam
     * before refreshing.
     */
    private fun selectSure(options: FilterOptions?){
        tv_title_right.isUp(false)//dialog dismiss时更改筛选箭头图标
        options?.let {
            val filterInfo = options?.options
            filterInfo?.let {
                for (optionbean: FilterOption in filterInfo) {
                    when (optionbean.optionType) {
                        // Each bean overwrites the label in turn, so the last bean wins; an empty
                        // showName falls back to the logged-in user's name.
                        3 -> { // 代理/商户
                            val filterBeans = optionbean.filterBeans
                            for (filterBean in filterBeans) {
                                if (filterBean.showName.isNullOrEmpty()){
                                    tv_org_name.text = AppConfig.getUser()?.userName
                                }else{
                                    tv_org_name.text = filterBean.showName
                                }
                            }
                        }
                    }
                }
            }
        }
        options?.let {
            // A null start or end date keeps the previous value of that bound, so a half-filled
            // dialog still yields a full range.
            options?.startDate?.let {
                val time = Calendar.getInstance()
                time.time = options?.startDate
                mStartTime = time

            }
        }
        options?.let {
            options?.endDate?.let {
                val time = Calendar.getInstance()
                time.time = options?.endDate
                mEndTime = time
            }
        }
        setCalendarFullSecond()//提交时间变量秒数置满
        setSelectTime()//置入请求body
        updateDisplayView()
        // A null options is replaced by an empty FilterOptions, so the presenter always receives a
        // value; its return value becomes the new reqParam.
        reqParam = presenter?.filterToMrchListBean(options?:FilterOptions(),reqParam)
        swipe_container?.autoRefresh()
    }

    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        // Both animations are stopped because the failing call may have been either a refresh or a
        // load-more.
        swipe_container?.finishRefresh(500)
        swipe_container?.finishLoadMore(500)
    }

    private fun isLoadMore():Boolean{
        var hasMore = false
        // Compares rows already shown with the server's total; for example 20 rows against a total
        // of 45 means another page exists.
        val itemCount = if(mAdapter==null) 0 else mAdapter!!.itemCount
        if (itemCount< mTotalSize) {
            // mPage is advanced only when a load-more request succeeds, so a failed load can be
            // retried for the same page.
            hasMore = true
        }
        return hasMore
    }

    /**
     * 选择 支付渠道
     */
    private fun selectPayChannel(which: Int) {
        // Maps the sheet index to a channel code: 0 means no channel filter (empty code) and 1 to
        // 4 map to the SubTransType codes.
        val txt = findViewById<SelectTextView>(R.id.select_payChannel)
        txt.text = mListChannel[which]
        var evn = ""
        when (which) {
            0 -> evn = ""; //全部
            1 -> evn = SubTransType.WX.getCode(); //微信
            2 -> evn = SubTransType.ALI.getCode(); //支付宝
            3 -> evn = SubTransType.UNIONPAY.getCode(); //银联
            4 -> evn = SubTransType.BANK.getCode(); //银行卡
            else -> {
                // For an index past 4 the label has already changed but the request keeps its
                // previous channel.
                return
            }
        }
        reqParam?.setPayChannel(evn)
    }
    /**
     * 选择 交易状态
     *
     *
     */
    private fun selectTradeState(which: Int) {
        val txt = findViewById<SelectTextView>(R.id.select_tradeState)
        txt.text = mListTransStatus[which]
        var traStatus = ""
        // Indices 1 to 3 pair a status with sales only, 4 to 6 pair the same statuses with partial
        // and full refunds, 0 clears both filters, and 7 asks for unknown status across all types.
        when (which) {
            0 -> {
                traStatus = ""
                reqParam?.setTransTypes(arrayOf())
            }
            1 -> {
                traStatus = TransStatus.SUCCESS.getCode()
                reqParam?.setTransTypes(arrayOf(MrchTransType.SALE.getCode()))
            }
            2 -> {
                traStatus = TransStatus.FAIL.getCode()
                reqParam?.setTransTypes(arrayOf(MrchTransType.SALE.getCode()))
            }
            3 -> {
                traStatus = TransStatus.UNPAID.getCode()
                reqParam?.setTransTypes(arrayOf(MrchTransType.SALE.getCode()))
            }
            4 -> {
                traStatus = TransStatus.SUCCESS.getCode()
                reqParam?.setTransTypes(arrayOf(MrchTransType.REFUND_PART.getCode(),MrchTransType.REFUND.getCode()))
            }
            5 -> {
                traStatus = TransStatus.FAIL.getCode()
                reqParam?.setTransTypes(arrayOf(MrchTransType.REFUND_PART.getCode(),MrchTransType.REFUND.getCode()))
            }
            6 -> {
                traStatus = TransStatus.UNPAID.getCode()
                reqParam?.setTransTypes(arrayOf(MrchTransType.REFUND_PART.getCode(),MrchTransType.REFUND.getCode()))
            }
            7 -> {
                traStatus = TransStatus.UNKNOW.getCode()
                reqParam?.setTransTypes(arrayOf())
            }
            else -> {
                // Out-of-range indices leave both the trade types and the status in the request
                // untouched.
                return
            }
        }
        reqParam?.setTradeStatus(traStatus)
    }


    /**
     * 设置选择
     *
     *
     */
    private fun selectTimeType(type: Int) {
        val txt = findViewById<SelectTextView>(R.id.select_timeType)
        txt.text = mListTime[type]
        // Each case sets both bounds from the current time; for example, 3 starts six days back,
        // and after the bounds are padded to whole days that covers seven calendar days including
        // today.
        when (type) {
            0 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
            }
            1 -> {
                mStartTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE,-1)
                mEndTime = Calendar.getInstance()
                mEndTime?.add(Calendar.DATE,-1)
                // Range 1 puts both bounds on yesterday, giving a single day.
                TLog.d( "","selectTimeType",MODE_DAY_FORMAT.format(mStartTime?.time))
            }
            2 -> {
                mStartTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE,-2)
                mEndTime = Calendar.getInstance()
            }
            3 -> {
                mStartTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE,-6)
                mEndTime = Calendar.getInstance()
            }
            4 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DAY_OF_MONTH,-30)
            }
            5 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
                // Range 5 runs from the first day of the current month through today.
                mStartTime?.set(Calendar.DAY_OF_MONTH,1)
            }
            else -> {
            }
        }
        // Arguments are passed explicitly here, though they equal the defaults, because the bounds
        // were just replaced.
        setCalendarFullSecond(mStartTime,mEndTime)//提交时间变量秒数置满
        setSelectTime()
    }

    /**设置所选时间：开始置为 00:00:00，结束置满 23:59:59*/
    private fun setCalendarFullSecond(start:Calendar?= mStartTime,end:Calendar?= mEndTime){
        start?.set(Calendar.HOUR_OF_DAY, 0)//时
        end?.set(Calendar.HOUR_OF_DAY, 23)
        start?.set(Calendar.MINUTE, 0)//分
        end?.set(Calendar.MINUTE, 59)
        start?.set(Calendar.SECOND, 0)//秒
        end?.set(Calendar.SECOND, 59)
    }

    /**
     * 置入请求体
     *
     */
    private fun setSelectTime() {
        // Both times are cleared first so that a null bound is sent as no time rather than a stale
        // one from an earlier selection.
        reqParam?.let {
            it.setBeginTime(null)
            it.setEndTime(null)
            if (mStartTime != null) {
                // REFRESH_FORMAT writes 14 digits, year through second; the end bound ends in
                // 235959 after setCalendarFullSecond.
                it.setBeginTime(REFRESH_FORMAT.format(mStartTime!!.time))
            }
            if (mEndTime != null) {
                it.setEndTime(REFRESH_FORMAT.format(mEndTime!!.time))
            }
        }
    }

    /**
     * 更新日期显示文字
     */
    private fun updateDisplayView(displayView: TextView = findViewById(R.id.select_timeType)) {

        // Shows one date when both bounds fall on the same day, otherwise the start date and the
        // end date on two lines; nothing changes if either bound is null.
        if (mStartTime != null && mEndTime != null) {
            val txt = StringBuilder()
            val startTime = MODE_DAY_FORMAT.format(mStartTime!!.time)
            val endTime = MODE_DAY_FORMAT.format(mEndTime!!.time)
            txt.append(startTime)
            if (startTime != endTime) {
                txt.append("\n" + endTime)
            }
            displayView.text = txt.toString()
        }
    }

    override fun updateSummary(param: MrchTransListSummaryRespParam) {
        // Missing totals show as 0.00 instead of leaving the previous figures on screen.
        tv_total_fee_amt.text=AmountUtil.addDot(param.totalFeeAmt?:"0.00")
        tv_total_trade_amt.text=AmountUtil.addDot(param.totalTradeAmt?:"0.00")
    }

    private fun getMrchTransList(isRefresh:Boolean = true) {
        // Clears any earlier no-more-data state so the footer can load again after filters change.
        swipe_container?.setNoMoreData(false)
        // A refresh requests mPage, which is 1 after a pull; a load-more requests the next page,
        // while mPage itself waits for success.
        reqParam?.setPage(if (isRefresh) mPage else mPage + 1)
        presenter?.getMrchTransList(reqParam,isRefresh)
        // The summary uses the same request, so the totals always match the active filters.
        presenter?.getSummary(reqParam)
    }

    private fun updateView(param:MrchTransListRespParam) {
        tv_total_size?.setText(param.totalSize.toString())
        // Stored for isLoadMore, which compares it with the adapter's item count.
        mTotalSize=param.totalSize
        if (mPage == 1) {
            // Page 1 replaces the list; without this clear, a refresh would add the same rows
            // below the old ones.
            mAdapter?.mDatas?.clear()
            param.tradeInfos?.let {
                mAdapter?.addFooterItem(it)
            }
        } else {//分页
            param.tradeInfos?.let {
                mAdapter?.addFooterItem(it)
            }

        }
        mAdapter?.notifyDataSetChanged()
        val itemCount = if(mAdapter==null) 0 else mAdapter!!.itemCount
        // The last argument to finishLoadMore marks whether the footer shows the no-more-data
        // state: false while rows remain on the server, true once every row is shown.
        if (itemCount < mTotalSize) {
            swipe_container?.finishLoadMore(500, true, false)
        } else {
            //提示无更多数据 显示上拉没有更多
            swipe_container?.finishLoadMore(500, true, true)
        }
    }
}
