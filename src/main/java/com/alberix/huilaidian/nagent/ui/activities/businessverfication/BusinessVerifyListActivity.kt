/*
 * Shows a paged, filterable list of write-off records fetched through WriteOffInterface, inside a
 * swipe container that handles pull-to-refresh and load-more. The status, time range and
 * name/phone search filters are all written into one shared request object. A reload goes through
 * autoRefresh, which runs the refresh listener; that calls getFirstPage, which resets paging and
 * calls getWriteOff. Responses reach updateListData, where mPage, isLoadMore and mTotalSize decide
 * whether the new rows replace or extend writeOffData. Tapping a row fetches its detail before the
 * detail screen opens, and a VERIFY_RESP_CODE result reloads the list.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.scan.SCAN_VERIFY_CODE_TYPE
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.adapter.WriteOffAdapter
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.updateDisplayTimeView

import kotlin.reflect.KProperty1

import kotlinx.android.synthetic.main.activity_business_verify_list.*

/**
 * 商务核销
 */
class BusinessVerifyListActivity : BaseListActivity() {

    // Set in initView; until then the safe calls on it do nothing.
    private var writeOffImpl: WriteOffInterface? = null
    //列表适配器
    private var adapter: WriteOffAdapter =  WriteOffAdapter()
    // Reused for every request, so status, page, search key and time range stay set until they are
    // overwritten.
    private var reqParam: WriteOffListReqParam = WriteOffListReqParam()
    // Holds every loaded page in order and is handed to the adapter as its list, so it is cleared
    // only when page 1 arrives.
    private var writeOffData: MutableList<WriteOff> =  mutableListOf()
    // 1-based page to request. isLoadMore() increments it before a load-more, and a failed
    // load-more decrements it again.
    private var mPage: Int = 1
    // Tells the response callback whether the pending request was a load-more or a refresh.
    private var isLoadMore = false

    override fun getLayoutId(): Int {
        return R.layout.activity_business_verify_list
    }

    override fun getTitleId(): Int {
        return R.string.comm_business_verify
    }

    override fun initView() {

        writeOffImpl = WriteOffImpl(this)

        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter

        adapter.setOnItemClickListener(object : WriteOffAdapter.OnItemClickListener{
            override fun onItemClick(v: View, data: WriteOff?, position: Int) {
               gotoBusinessVerifyDetail(data?.coinsGetCode?:"")
            }
        })
        //点击核销扫码界面
        lineVerify.onClick {
            // The verification-code type tells the scan screen what the scanned code is for.
            ScanActivity.start(this@BusinessVerifyListActivity,"扫码核销", "将条码/二维码放入框中", SCAN_VERIFY_CODE_TYPE)
        }
        //点击时间选择
        select_time.onClick { showTimeInterval() }
        //点击搜索icon
        imgSearch.onClick {
            lineSelect.visibility = View.GONE
        }
        initSearch()
        //点击取消搜索
        tvCancel.onClick {
            search_v.setQuery("",true)
            lineSelect.visibility = View.VISIBLE//是否展开
            hideSoftKeyboard(it)
            swipe_container.autoRefresh()
        }
        val arrVerifyState =  resources.getStringArray(R.array.arr_VerifyState)
        with(selectVerifyState){
            text = "未核销"
            // The default filter matches the label "未核销" and selectState 1, the same index the
            // selector below maps to UN_VERIFY.
            reqParam.writeOffStatus = WriteOffStatus.UN_VERIFY.getCode()
            selectState = 1
        }
        addSelectClick(selectVerifyState, arrVerifyState) {
            item: Int ->
            run {
                // Maps the chosen index of arr_VerifyState to a status code, so picking index 2
                // sends VERIFY_SUCCESS. Any index above 3 falls back to UNKNOWN.
                reqParam.writeOffStatus = when (item){
                    0 -> WriteOffStatus.ALL.getCode()
                    1 -> WriteOffStatus.UN_VERIFY.getCode()
                    2 -> WriteOffStatus.VERIFY_SUCCESS.getCode()
                    3 -> WriteOffStatus.LOSE.getCode()
                    else -> WriteOffStatus.UNKNOWN.getCode()
                }
                swipe_container.autoRefresh()
            }
        }
        swipe_container.setOnRefreshListener {
            getFirstPage()
        }

        swipe_container.setOnLoadMoreListener {
            // isLoadMore() both checks and advances mPage, so it runs once per load-more gesture.
            if (isLoadMore()){
                isLoadMore = true
                getWriteOff()
            }else{
                // With nothing left to fetch, load-more is finished with the no-more-data flag
                // set.
                swipe_container.finishLoadMore(1000, true, true)
            }
        }

        updateDisplayView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       // Only the result code is checked here, not the request code.
       if (resultCode == VERIFY_RESP_CODE){
           swipe_container.autoRefresh()
       }
    }

    override fun updateDisplayView() {
        // Refreshes the time label, then reloads from page 1 with the current range.
        updateDisplayTimeView(select_time, mStartTime, mEndTime, mIsMonthMode)
        swipe_container.autoRefresh()
    }

    /**
     * 获取第一页数据
     */
    private fun getFirstPage(){

        mPage = 1
        isLoadMore = false

        getWriteOff()
    }

    /**
     * 获取核销分页数据列表
     */
    private fun getWriteOff(){
        val key = search_v.getQuery().toString()

        reqParam.currentPage = mPage
        // Empty search text is sent as null, so no name or phone filter is applied.
        reqParam.customerNameOrTel = if (key.isEmpty()) null else key
        setReqTime()
        writeOffImpl?.getWriteOffList(reqParam){ rspParam->
            if (rspParam!=null){
                updateListData(rspParam)
            } else if (isLoadMore) {
                // Undoes the page advance made by isLoadMore(), so the next attempt asks for the
                // same page again.
                mPage--
                swipe_container.finishLoadMore(false)
            } else {
                swipe_container.finishRefresh(false)
            }
        }
    }

    private var mTotalSize = 0

    /**
     * 判断是否需要加载更多
     */
    private fun isLoadMore():Boolean{
        // Compares the loaded count with the server total. For example, with 20 rows shown and a
        // total of 45, the page advances and true is returned.
        return if (adapter.itemCount < mTotalSize){
            mPage++
            true
        }else{
            false
        }
    }

    /**
     * 通知显示空布局
     */
    private fun notifyEmptyView(isEmpty: Boolean){
        if (isEmpty){
            lineEmpty.visibility = View.VISIBLE
            swipe_container.visibility = View.GONE
        }else{
            lineEmpty.visibility = View.GONE
            swipe_container.visibility = View.VISIBLE
        }
    }

    /**
     * 设置时间请求
     */
    private fun setReqTime(){
        val sd = if(mIsMonthMode){
            MODE_MONTH_FORMAT
        }else{
            MODE_DAY_FORMAT
        }
        reqParam.appointmentStartTime = sd.format(mStartTime.time)
        // With no end time, the range collapses to the start period, so both ends are sent.
        if (mEndTime == null)  mEndTime = mStartTime
        reqParam.appointmentEndTime = if (mEndTime != null) sd.format(mEndTime?.time) else null
    }

    private fun updateListData(rspParam: WriteOffListRspParam){

        // The response total drives both isLoadMore() and the no-more-data flag below.
        mTotalSize = rspParam.total
        // Page 1 replaces earlier rows; later pages are appended.
        if (mPage == 1) writeOffData.clear()
        rspParam.writeOffList?.forEach {
            writeOffData.add(it)
        }
        notifyEmptyView(writeOffData.size == 0)
        adapter.submitList(writeOffData)
        adapter.notifyDataSetChanged()
        // Only a refresh needs finishing here, because the finishLoadMore calls below close a
        // load-more.
        if (!isLoadMore){
            swipe_container.finishRefresh(500)
        }
        // With 40 of 45 rows loaded, load-more stays open; with 45 of 45, it is marked as having
        // no more data.
        if (writeOffData.size < mTotalSize){
            swipe_container.finishLoadMore(500,true,false)
        }else{
            swipe_container.finishLoadMore(500, true, true)
        }
    }

    /**
     * 搜索
     */
    private fun initSearch(){
        // The search matches customer name and phone against the records already held in
        // writeOffData.
        val keysSelector:List<KProperty1<WriteOff,String>> = listOf(
            WriteOff::customerName,
            WriteOff::customerPhone
        )
        println("BusinessVerifyListActivityinitSearch >>> in " )
       search_v.initSearchBar(writeOffData,keysSelector){
           println("BusinessVerifyListActivity.initSearch >>> callback ${it.size}" )
           // Non-empty matches replace the adapter's list, while an empty result reloads from the
           // server instead.
           if (it.isNotEmpty()){
               adapter.submitList(it)
           }else{
               swipe_container.autoRefresh()
           }
       }
    }

    /**
     * 获取核销单详情
     */
    private fun gotoBusinessVerifyDetail(coinsGetCode: String?){
        // An empty code is sent when the row has none, and the detail screen opens only if a
        // detail comes back.
        writeOffImpl?.getWriteOffDetail(coinsGetCode?:""){
            if (it!=null) getDetail(it)
        }
    }

    /**
     * 跳转核销详情界面
     */
    private fun getDetail(detail: WriteOffDetail){

        BusinessVerifyDetailActivity.start(this@BusinessVerifyListActivity,detail)

    }

}
