/*
 * Shows a list of orders filtered by a time range and a search keyword, and lets the user pay or
 * confirm delivery for each order. Every query goes through refreshList, which hands the presenter
 * a builder. The presenter reports back through the onGetOrderList and onDeliveried callbacks. The
 * range state (mStartTime, mEndTime, mIsMonthMode) is read by refreshList and by the display text,
 * and only the time-interval dialog changes it. The debounced text watcher and the OrderListEvent
 * subscription both trigger refreshes, and onDestroy tears all of them down.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListView
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.adapter.MainBillListAdapter
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.widget.dialog.BillsTimeIntervalDialog
import com.alberix.huilaidian.nagent.util.DialogUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main_bill_list.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainOrderListActivity : BaseActivity(), IMainOrderListView {
    companion object {
        /**
         * Month mode formats the range text as year-month, day mode as year-month-day; only
         * updateDisplayView uses these formatters.
         */
        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    }

    private var mPresenter: IMainOrderListPresenter? = null
    /**
     * Mutated in place, never replaced, so every reader sees the latest normalized start.
     */
    private val mStartTime = Calendar.getInstance()
    /**
     * Null means the range covers only the start's period; refreshList then builds the end from a
     * copy of the start.
     */
    private var mEndTime: Calendar? = null
    private var mIsMonthMode = true

    private val mAdapter = MainBillListAdapter()
    private var mOrderInfos: List<OrderInfo>? = null

    override fun getLayoutId(): Int = R.layout.activity_main_bill_list

    override fun getTitleId(): Int = R.string.nagent_bill_list_title

    /**
     * The presenter must exist before refreshList, since every query goes through mPresenter. The
     * no-argument setCalendarFullSecond moves only the start to 00:00:00 (and to day 1 in month
     * mode) before the first load.
     */
    override fun initView() {
        mPresenter = OrderPresenterFactory.getOrderListPresenter(this)
        initTitleBar()
        initListView()

        tvTimeFilter.setOnClickListener { timeInterval() }

        setCalendarFullSecond()
        showProgress("")
        refreshList()

        // An outside event reloads the list and keeps whatever keyword is currently typed.
        OrderListEvent.subscribe {
            val text = searchTitleBar?.input?.text?.toString() ?: ""
            refreshList(text)
        }
    }

    private fun initTitleBar() {
        searchTitleBar.addTextChangedListener(mSearchTextWatcher)
        searchTitleBar.input?.hint = "输入商户名称或联系方式"
        // If the search text is empty, the watcher is detached while onClick runs and then
        // reattached. Text changes during that call therefore schedule no search.
        searchTitleBar.tvBack?.setOnClickListener {
            val text = searchTitleBar.input?.text?.toString()
            if ("" == text) {
                searchTitleBar.removeTextChangedListener(mSearchTextWatcher)
                searchTitleBar.onClick(it)
                searchTitleBar.addTextChangedListener(mSearchTextWatcher)
            } else {
                searchTitleBar.onClick(it)
            }
        }
    }

    private var mAutoSearch: Disposable? = null
    private val mSearchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            val keyword = p0?.toString() ?: ""
            // Cancelling the pending search means only the last edit within 500 ms queries. For
            // example, typing "a" then "b" 200 ms apart searches just "ab", 500 ms after the "b".
            if (mAutoSearch?.isDisposed == false) mAutoSearch?.dispose()
            // debounce: search only after typing pauses for 500 ms
            mAutoSearch = Observable.just(1).delay(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Uses the keyword captured when the text changed, and runs on the main
                        // thread.
                        refreshList(keyword)
                    }
        }
    }

    private fun initListView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        DividerItemDecoration(this, LinearLayoutManager.VERTICAL).let {
            it.setDrawable(resources.getDrawable(R.drawable.divider_device_bill_list))
            rvList.addItemDecoration(it)
        }
        mAdapter.setOnActionBtnClickListener {
            // getOrNull gives null for a position outside the current list, and the when then
            // falls to the empty else branch.
            val orderInfo: OrderInfo? = mOrderInfos?.getOrNull(it)
            
            when (orderInfo?.state){
                BillItemState.AWAIT_PAY -> {
                    OrderPayActivity.start(this, orderInfo?.orderNo?:"")
                }
                BillItemState.AWAIT_DELIVERY ->{
                    DialogUtil.showTipDialog(this, "确认交货", "是否确认设备已交付商户？"
                            , object : DialogUtil.OnOptionChooseListener {
                        override fun onConfirm() {
                            showProgress("")
                            // The progress shown here is hidden later. On success,
                            // onDeliveriedSuccess reloads the list and the list callbacks hide it;
                            // on failure, onDeliveriedFail hides it.
                            mPresenter?.goodsDeliveried(orderInfo?.orderNo?:"")
                        }

                        override fun onCancel() {
    
                        }
        
                    })
                }
                
                else -> {}
            }
            
        }
        mAdapter.setOnItemClickListener {
            var orderInfo: OrderInfo? = mOrderInfos?.getOrNull(it)
            // A null orderInfo, from a stale position, is passed on unchanged.
            OrderDetailActivity.start(this, orderInfo)
        }
    }

    private fun notifyEmptyView(itemCount: Int) {
        if (itemCount == 0) {
            llListEmptyView.visibility = View.VISIBLE
            rvList.visibility = View.GONE
        } else {
            llListEmptyView.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        }
    }

    /**
     * Normalizing mutates mStartTime itself. With no end set in month mode, a start on the 15th of
     * a 30-day month becomes the 1st at 00:00:00, and the copied end becomes the 30th at 23:59:59.
     */
    private fun refreshList(word: String = "") {
        mPresenter?.getOrderList {
            val startTime = mStartTime
            val endTime = mEndTime ?: Calendar.getInstance().apply { time = startTime.time }
            setCalendarFullSecond(startTime, endTime, mIsMonthMode)
            start = startTime
            end = endTime
            keyword = word
        }
    }

    override fun onGetOrderListSuccess(detailResp: OrderEquipDetailResp) {
        hideProgress()
        val billList: List<OrderInfo>? = detailResp.respDetail?.orderInfos
        // The adapter and mOrderInfos change only on success. The empty view still follows the
        // returned list's size, so a failed response with no list shows the empty view.
        if (detailResp.isSuccess) {
            mOrderInfos = billList
            mAdapter.submitList(billList)
        }
        notifyEmptyView(billList?.size ?: 0)
    }
    
    override fun onGetOrderListSuccessNew(parm: OrderEquipListRespParam) {
        TODO("not implemented")
    }

    /**
     * The list shown earlier stays on screen; the error is only printed.
     */
    override fun onGetOrderListError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
    }
    
    /**
     * Progress is not hidden here, because the reload's own callbacks hide it.
     */
    override fun onDeliveriedSuccess() {
        refreshList()
    }
    
    override fun onDeliveriedFail(msg: String) {
        hideProgress()
        ResultActivity.start(this, false, "交货失败", msg)
    }
    
    private fun timeInterval() {
        val keyword = searchTitleBar?.input?.text?.toString() ?: ""
        val dialog = BillsTimeIntervalDialog(this)
        dialog.setMonthMode(mIsMonthMode)
        dialog.setStartTime(mStartTime)
        mEndTime?.let { dialog.setEndTime(it) }
        dialog.setOnPickerConfirmListener { dlg, isMonthMode, startTime, endTime ->
            setCalendarFullSecond(startTime, endTime, isMonthMode)
            // The picked times are copied, so adding three months to start does not shift the
            // chosen start.
            val start = Calendar.getInstance().let { it.time = startTime.time;it }
            val end = Calendar.getInstance().let { if (endTime == null) it.time = startTime.time else it.time = endTime.time; it }
            start.add(Calendar.MONTH, 3)
            // 仅支持查找 3 个月的跨度
            if (start < end) {
                ToastUtils.toast("当前仅支持查找3个自然月跨度的账单")
                return@setOnPickerConfirmListener
            }
            dlg.dismiss()

            // State is only committed after the span check, so a rejected pick leaves the current
            // range and list untouched.
            mIsMonthMode = isMonthMode
            mStartTime.time = startTime.time
            if (endTime != null) {
                if (mEndTime == null) mEndTime = Calendar.getInstance()
                mEndTime?.time = endTime.time
            }
            updateDisplayView()
            refreshList(keyword)
        }
        dialog.show()
    }

    /**
     * The end appears on a second line only when it formats differently from the start. Two dates
     * in the same month in month mode show one line.
     */
    private fun updateDisplayView(displayView: TextView = tvTimeFilter, monthMode: Boolean = mIsMonthMode) {
        val sdf = if (monthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
        val startTimeText = sdf.format(mStartTime.time)
        val endTimeText = mEndTime?.let { sdf.format(it.time) } ?: startTimeText
        val display = StringBuilder().apply {
            append(startTimeText)
            if (startTimeText != endTimeText) {
                append("\n")
                append(endTimeText)
            }
        }.toString()
        displayView.text = display
    }

    /**
     * In month mode, start moves to day 1 and end to its month's last day via getActualMaximum,
     * for example 28 or 29 for February. Start is set to 00:00:00 and end to 23:59:59.
     */
    private fun setCalendarFullSecond(start: Calendar = mStartTime, end: Calendar? = null, isMonthMode: Boolean = mIsMonthMode) {
        if (isMonthMode) {
            start.set(Calendar.DATE, 1)
            // The 0 fallback only arises when end is null, and in that case the set on the next
            // line is skipped.
            val endDate = end?.getActualMaximum(Calendar.DATE) ?: 0
            end?.set(Calendar.DATE, endDate)
        }
        start.set(Calendar.HOUR_OF_DAY, 0)
        end?.set(Calendar.HOUR_OF_DAY, 23)
        start.set(Calendar.MINUTE, 0)
        end?.set(Calendar.MINUTE, 59)
        start.set(Calendar.SECOND, 0)
        end?.set(Calendar.SECOND, 59)
    }

    /**
     * Cancels any pending debounced search, detaches the watcher, releases the presenter and drops
     * the OrderListEvent subscription, so no callback reaches this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mAutoSearch?.isDisposed == false) mAutoSearch?.dispose()
        searchTitleBar.removeTextChangedListener(mSearchTextWatcher)
        mPresenter?.onDestroy()
        OrderListEvent.unSubscribe()
    }

}
