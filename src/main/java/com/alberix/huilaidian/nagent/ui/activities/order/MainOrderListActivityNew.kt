/*
 * Shows a paged list of equipment orders filtered by a date range and an optional merchant name or
 * phone, with pull-to-refresh, load-more, a local search, and pay or delivery actions on each row.
 * Every reload path sets mPage to 1, clears isLoadMore and calls refreshList, which builds an
 * OrderEquipListParam from mStartTime, mEndTime, mIsMonthMode and the search text and hands it to
 * the presenter. The presenter answers through onGetOrderListSuccessNew, which replaces or appends
 * to mOrderInfos, or through onGetOrderListError, which rolls back the page. The range picker
 * validates a new range and stores it before reloading. initView must create the presenter before
 * the first refreshList.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListView
import com.alberix.huilaidian.nagent.ui.adapter.BillItem
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.adapter.MainBillListAdapter
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.showRangeTimePickerDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment2

class MainOrderListActivityNew : BaseActivity(), IMainOrderListView {

    private var mAutoSearch: Disposable? = null
    private var mEndTime: Calendar? = null
    internal var mPresenter: IMainOrderListPresenter? = null
    /**
     * Validates the picked range and then reloads from page 1. For example, a start on the 10th of
     * one month and an end on the 11th three months later is rejected, because the start plus
     * three months falls before the end.
     */
    private val mRangeTimePositiveClickListener =
        fun(dialog: RangeTimePickerDialogFragment2, start: Calendar?, end: Calendar?) {
            mRangeStartTime = start
            mRangeEndTime = end
            val word = findViewById<UIKitToolbar>(R.id.toolBar).searchView?.query?.toString()
            val startCalendar = Calendar.getInstance().apply {
                time = start?.time
            }
            val endCalendar = Calendar.getInstance().apply {
                // When end is null this falls back to start, but a null end is rejected just below
                // anyway.
                time = end?.time ?: start?.time
            }
            startCalendar.add(Calendar.MONTH, 3)//最多允许查询近3个月
            //一次查询时间范围最多3个月
            if (end == null) {
                ToastUtils.toast("请选择结束日期")
                return
            } else if (end.timeInMillis < (start?.timeInMillis ?: 0L)) {
                ToastUtils.toast("结束时间不能小于开始时间")
                return
            } else if (startCalendar.compareTo(endCalendar) < 0) {
                ToastUtils.toast("当前仅支持查找3个自然月跨度的账单")
                return
            }
            dialog.dismiss()
            // The mode is read from the dialog, so the day or month choice made there decides how
            // refreshList widens the range.
            mIsMonthMode = dialog.isMonthMode()
            mStartTime.time = start?.time
            // Copies the end time into mEndTime, reusing the existing Calendar if there is one.
            mEndTime = (mEndTime ?: Calendar.getInstance()).apply {
                this?.time = end.time
            }
            updateDisplayView()
            isLoadMore = false
            mPage = 1
            refreshList(word)
        }
    /**
     * Total count reported by the server, compared with the loaded count to decide whether more
     * pages exist.
     */
    private var mTotalSize = 0
    /**
     * Orders accumulated across pages; adapter positions index into this list.
     */
    internal var mOrderInfos: MutableList<OrderInfo>? = arrayListOf()
    /**
     * When true, refreshList widens the range from the first day of the start month to the last
     * day of the end month.
     */
    private var mIsMonthMode = true
    internal val mAdapter: MainBillListAdapter = MainBillListAdapter()
    /**
     * Mutated in place by setCalendarFullSecond and by the range listener.
     */
    private val mStartTime = Calendar.getInstance()
    internal var mPage: Int = 1
    private val mDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    /**
     * Last picker selection, passed back so the dialog reopens with the previous choice.
     */
    private var mRangeStartTime = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null
    /**
     * True only while a next page is being appended; it controls the page rollback on error and
     * which indicator is finished.
     */
    private var isLoadMore = false

    companion object {
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
    }


    override fun getLayoutId(): Int = R.layout.activity_main_bill_list_new
    override fun getTitleId(): Int = R.string.nagent_bill_list_title
    override fun initView() {
        // refreshList does nothing while mPresenter is null, so this must come first.
        mPresenter = OrderPresenterFactory.getOrderListPresenter(this)
        initTitleBar()
        initListView()
        //增加自定义时间段筛选
        findViewById<TextView>(R.id.tvTimeFilter).onClick {
            showTimeInterval()
        }
        // With the defaults, only mStartTime is normalized: in month mode it becomes the first day
        // of the current month at 00:00:00.
        setCalendarFullSecond()
        showProgress("")
        refreshList()
        // An external event forces a full reload that keeps the current search text.
        OrderListEvent.subscribe {
            isLoadMore = false
            mPage = 1
            val word = findViewById<UIKitToolbar>(R.id.toolBar).searchView?.query?.toString()
            refreshList(word)
        }

        findViewById<SmartRefreshLayout>(R.id.swipe_container).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(p0: RefreshLayout) {
                mPage = 1
                isLoadMore = false
                val word = findViewById<UIKitToolbar>(R.id.toolBar).searchView?.query?.toString()
                refreshList(word)
            }

        })
        findViewById<SmartRefreshLayout>(R.id.swipe_container).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(p0: RefreshLayout) {
                // isLoadMore() also advances mPage, so it must be called only once per load-more
                // gesture.
                if (isLoadMore()) {
                    isLoadMore = true
                    val word =
                        findViewById<UIKitToolbar>(R.id.toolBar).searchView?.query?.toString()
                    refreshList(word)
                } else {
                    // Nothing left to fetch, so the footer is closed in the no-more-data state.
                    findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(
                        1000,
                        true,
                        true
                    )
                }
            }
        })
    }

    override fun onDeliveriedFail(msg: String) {
        hideProgress()
        ResultActivity.start(this, false, "交货失败", msg)
    }

    /**
     * Reloads from page 1 so the delivered order shows its new state.
     */
    override fun onDeliveriedSuccess() {
        isLoadMore = false
        mPage = 1
        val word = findViewById<UIKitToolbar>(R.id.toolBar).searchView?.query?.toString()
        refreshList(word)
    }

    private fun initListView() {
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_device_bill_list))
            }
        )
        mAdapter.setOnActionBtnClickListener {
            // getOrNull yields null for an out-of-range position, and then neither branch runs.
            val orderInfo = mOrderInfos?.getOrNull(it)
            if (orderInfo?.state == BillItemState.AWAIT_PAY) {
                OrderPayActivity.start(this, orderInfo?.orderNo.orEmpty())
            } else if (orderInfo?.state == BillItemState.AWAIT_DELIVERY) {
                // The outcome comes back through onDeliveriedSuccess or onDeliveriedFail.
                popConfirmAndCancelDialog("确认交货", "是否确认设备已交付商户？") {
                    showProgress("")
                    mPresenter?.goodsDeliveried(orderInfo.orderNo.orEmpty())
                }
            }
        }
        mAdapter.setOnItemClickListener {
            val orderInfo = mOrderInfos?.getOrNull(it)
            OrderDetailActivityNew.start(this, orderInfo?.orderNo)
        }
    }

    private fun initTitleBar() {
        findViewById<UIKitToolbar>(R.id.toolBar).setRightActionIcon(R.drawable.ic_title_search) {
            // Searches locally over the orders already loaded, matching merchant name or phone.
            ConfigBuilder<OrderInfo>().apply {
                setQueryData(mOrderInfos?.toList())
                setQueryHint("输入商户名称或联系方式")
                setQueryProperty(
                    listOf(
                        OrderInfo::mrchName,
                        OrderInfo::mrchPhoneNo
                    )
                )
                setQueryCompleteListener {
                    // Matches replace the adapter contents; with no local match, the query goes to
                    // the server from page 1 instead.
                    if (it.isNotEmpty()) {
                        mAdapter.submitList(it)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        isLoadMore = false
                        mPage = 1
                        val word =
                            findViewById<UIKitToolbar>(R.id.toolBar).searchView?.query?.toString()
                        refreshList(word)
                    }
                }
                // Closing the search restores the full loaded list.
                setOnQueryCloseListener {
                    mAdapter.submitList(mOrderInfos?.toList())
                    mAdapter.notifyDataSetChanged()
                    hideSoftKeyboard(findViewById<UIKitToolbar>(R.id.toolBar))
                    false
                }
            }.run {
                findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(this)
            }
        }
    }

    /**
     * For example, with 20 items shown and a total of 35, mPage goes from 2 to 3 and the method
     * returns true; at 35 of 35 it returns false and leaves mPage unchanged.
     */
    private fun isLoadMore(): Boolean {
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else {
            false
        }
    }

    private fun notifyEmptyView(itemCount: Int) {
        if (itemCount == 0) {
            findViewById<FrameLayout>(R.id.llListEmptyView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.llListEmptyView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAutoSearch == null || mAutoSearch?.isDisposed == false) {
            mAutoSearch?.dispose()
        }
        // Releases the presenter and the event subscription made in initView.
        mPresenter?.onDestroy()
        OrderListEvent.unSubscribe()
    }

    override fun onGetOrderListSuccess(detailResp: OrderEquipDetailResp) {

    }

    override fun onGetOrderListError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
        // Undoes the increment from isLoadMore(): a failed page 3 sets mPage back to 2, so the
        // next load-more asks for page 3 again.
        if (isLoadMore && mPage > 1) {
            mPage--
        }
        findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(false)
        ToastUtils.toast("加载失败，请稍后重试")
    }

    override fun onGetOrderListSuccessNew(parm: OrderEquipListRespParam) {
        // The refresh indicator is closed only for responses that were not appends.
        if (!isLoadMore) {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(500);
        }
        hideProgress()
        mTotalSize = parm.totalSize
        // Page 1 replaces the list; later pages are appended.
        if (mPage == 1) {
            mOrderInfos?.clear()
        }
        parm?.orderInfos?.forEach {
            mOrderInfos?.add(it)
        }
        // The cast relies on OrderInfo being usable as a BillItem.
        mAdapter.submitList(mOrderInfos as MutableList<BillItem>)
        mAdapter.notifyDataSetChanged()

        notifyEmptyView(parm?.orderInfos?.size ?: 0)
        // With 20 of 35 loaded, the footer stays open for more; at 35 of 35 it shows no more data.
        if ((mOrderInfos?.size ?: 0) < mTotalSize) {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(
                500,
                true,
                false
            )
        } else {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(
                500,
                true,
                true
            )
        }
    }


    internal fun refreshList(word: String? = null) {
        // Clears an earlier no-more-data state so load-more works again after a fresh query.
        findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
        mPresenter?.apply {
            val param = OrderEquipListParam()
            val start = mStartTime
            // Without a chosen end, the range covers only the start's day, or its month in month
            // mode.
            val end = mEndTime ?: Calendar.getInstance().apply {
                time = start.time
            }
            //开始时间取0点0分0秒 结束时间取23点59分59秒，按月查询时分别取当月第一天和最后一天
            setCalendarFullSecond(start, end, mIsMonthMode)
            param.beginTime = mDateFormat.format(start.time)
            param.endTime = mDateFormat.format(end.time)
            // A word that parses as a number is sent as a phone number; any other text, or null,
            // goes into the name field.
            if (word?.toLongOrNull() != null) {
                param.mrchPhoneNo = word
            } else {
                param.mrchName = word
            }
            param.page = mPage
            param.pageSize = 10
            getOrderEquipList(param)
        }
    }

    private fun setCalendarFullSecond(
        start: Calendar = mStartTime,
        end: Calendar? = null,
        isMonthMode: Boolean = mIsMonthMode
    ) {
        // In month mode an end falling in a 30-day month is moved to day 30, and one in a 31-day
        // month to day 31.
        if (isMonthMode) {
            start.set(Calendar.DAY_OF_MONTH, 1) //开始时间当前月的1号
            end?.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH))//结束时间当前月的最后一天
        }
        start.set(Calendar.HOUR_OF_DAY, 0)
        end?.set(Calendar.HOUR_OF_DAY, 23)
        start.set(Calendar.MINUTE, 0)
        end?.set(Calendar.MINUTE, 59)
        start.set(Calendar.SECOND, 0)
        end?.set(Calendar.SECOND, 59)
    }

    /**
     * 查询自定义时间区间
     */
    private fun showTimeInterval() {
        // The picker takes a day-mode flag, which is the inverse of mIsMonthMode.
        showRangeTimePickerDialog(
            mRangeStartTime, mRangeEndTime, !mIsMonthMode
        ) { dialog, start, end ->
            mRangeTimePositiveClickListener(dialog, start, end)
        }
    }


    private fun updateDisplayView(
        displayView: TextView = findViewById(R.id.tvTimeFilter),
        monthMode: Boolean = mIsMonthMode
    ) {
        val builder = StringBuilder()
        // Month mode shows yyyy-MM and day mode shows yyyy-MM-dd.
        val format = if (monthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
        val start = format.format(mStartTime.time)
        builder.append(start)
        val end = mEndTime?.run { format.format(this.time) } ?: start
        // When start and end format the same, for example both in one month in month mode, only
        // one line is shown.
        if (start != end) {
            builder.append("\n$end")
        }
        displayView.text = builder.toString()
    }
}
