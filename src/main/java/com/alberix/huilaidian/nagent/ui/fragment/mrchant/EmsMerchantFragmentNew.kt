/*
 * Shows a paged, filterable list of merchant registrations under a header of summary counts, and
 * funnels every user choice into one shared request bean. Status tabs, a merchant-type sheet, a
 * time-range sheet and a filter dialog each write into reqBean or mMrchStatus, reset mPage to the
 * first page and ask the presenter for the list. getMrchListReqBean then packs the page, statuses
 * and page size into reqBean. Results return through updateMrchList, which replaces the data on
 * page one and appends otherwise, and the response total in maxSize decides whether load-more goes
 * on.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.dialog.MrchFilterDialog
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.select.OnSelectListener
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_merchant_ems_new.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EmsMerchantFragmentNew : BaseFragment(), TabLayout.OnTabSelectedListener,
    MerchantFragmentView, OnSelectListener {


    lateinit var mList: Array<String>
    lateinit var mlistTime: Array<String>
    /**
     * initView runs first so the presenter and adapter exist before anything can request data.
     * mList and mlistTime are loaded only afterwards, and selectMrchType and selectTimeType index
     * into them.
     */
    override fun initData() {
        initView()
        mList = resources.getStringArray(R.array.arr_mrch_type)
        select_mrchType?.text = mList[0]

        // isUpdateTxt is false here, so the label is written by selectMrchType(it), which also
        // maps the position into reqBean.mrchTypes. The index is stored first so the next opening
        // of the sheet highlights it.
        addSelectClick(select_mrchType, mList, false, false) {
            selectMrchType = it
            selectMrchType(it)
            mPage = LIST_FIRST_PAGE_INDEX
            presenter?.getMrchList()
        }

        // 选择时间类型
        mlistTime = resources.getStringArray(R.array.arr_time_type)
        select_timeType.text = mlistTime[0]

        // isSelectTime is true, so the sheet preselects the stored selectTimeType instead of
        // selectMrchType.
        addSelectClick(select_timeType, mlistTime, true, false) {
            mPage = LIST_FIRST_PAGE_INDEX
            selectTimeType = it
            selectTimeType(it)
            presenter?.getMrchList()
        }
    }

    /**
     * On a tap, opens an action sheet listing array and raises the view's arrow until the sheet is
     * dismissed. isSelectTime picks which stored index is preselected, and isUpdateTxt lets the
     * sheet write the chosen label itself. oNext runs before dismiss, so the caller gets the
     * position while the sheet is still open.
     */
    private fun addSelectClick(
        selectView: SelectTextView,
        array: Array<String>,
        isSelectTime: Boolean = true,
        isUpdateTxt: Boolean = true,
        oNext: (Int) -> Unit
    ) {
        selectView.onClick {
            selectView.isUp.invoke(true)
            // A new sheet fragment is built for each tap and shown in childFragmentManager under
            // the tag "sheet".
            ArrayListSheetDialogFragment<String>().apply {
                addNegativeButton()
                setData(array.toList())
                setItemSelectedPosition(if (isSelectTime) selectTimeType else selectMrchType)
                setItemClickListener { dialog, pos ->
                    if (isUpdateTxt) {
                        selectView.text = array[pos]
                    }
                    oNext(pos)
                    dialog.dismiss()
                }
                setOnDismissListener {
                    selectView.isUp.invoke(false)
                }
            }.show(childFragmentManager, "sheet")
        }
    }


    override fun initLayout(): Int {
        return R.layout.fragment_merchant_ems_new
    }

    var presenter: MrchFragmentPresenter? = null

    /**
     * Total count from the last list response. isLoadMore and updateMrchList compare the adapter's
     * item count against it.
     */
    var maxSize: Int = 0
    var mAdapter: RefreshAdapterNew? = null

    var dataAdapter: ArrayAdapter<String>? = null

    var listViewMrch: RecyclerView? = null
    private var titleMiddle: TextView? = null

    /**
     * Handed to the adapter at construction. updateMrchList changes the shown data through
     * mAdapter rather than through this field.
     */
    var mrchList: MutableList<MrchantBean> = mutableListOf()

    /**
     * Positions last picked in the two sheets, used only to preselect a row when a sheet reopens.
     */
    private var selectMrchType: Int = 0
    private var selectTimeType: Int = 0
    var filterOptions: FilterOptions? = null
    var transType = 0

    /**
     * Page number sent with each list request. Every selection change sets it back to
     * LIST_FIRST_PAGE_INDEX so updateMrchList replaces the rows instead of appending.
     */
    var mPage = LIST_FIRST_PAGE_INDEX

    /**
     * Starts empty so the first changeSelect(All) from initView passes the equality check and
     * loads data.
     */
    private var curSelect = ""

    fun initView() {
        titleMiddle = mFragmentView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_title)
        listViewMrch = mFragmentView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.rLv_merchant)
        titleMiddle?.text = getString(R.string.comm_merchant)
        titleMiddle?.visibility = View.VISIBLE

        presenter = MrchFragmentPresenter(this)
        mAdapter = RefreshAdapterNew(
            requireContext(), mrchList
        )
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL,
            false
        )
        listViewMrch?.layoutManager = linearLayoutManager
        listViewMrch?.adapter = mAdapter

        // The summary counts are requested here, on pull-to-refresh and in updateData.
        presenter?.getMrchRegSummary()

        // changeSelect both fills mMrchStatus and sends the first list request.
        changeSelect(All)


        mAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                // Taps are ignored while CanClickUtils blocks clicks, and also when the row has no
                // data.
                if (CanClickUtils.isCanClick && data != null) {
                    MerchantDetailActivity.start(requireActivity(), data)
                }
            }
        })

        // Any non-empty value from the adapter restarts the list at page one. The value itself is
        // not used.
        mAdapter?.setUpdateOutViewValueInterface(object : UpdateOutViewValueInterface {
            override fun update(value: String) {
                if (!StringUtils.isEmpty(value)) {
                    mPage = LIST_FIRST_PAGE_INDEX
                    presenter?.getMrchList()
                }
            }
        })


        // Titles for tab positions 0 to 3. onSelect maps these same positions to status groups.
        selectItemView?.run {
            items[0].title?.text = "全部"
            items[1].title?.text = "待处理"
            items[2].title?.text = "审核中"
            items[3].title?.text = "审核通过"
        }
        selectItemView?.addOnSelectListener(this)

        tabLayout?.setOnTabSelectedListener(this)

        btn_goto_income?.onClick {
            val user = AppConfig.getUser()
            // Only a signed-in user with no signed organization is stopped with a toast. A null
            // user goes straight to MerchantEnterActivity.
            if(user != null && user.notSignOrg()) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@onClick
            }

            startActivity(Intent(context, MerchantEnterActivity::class.java))
        }

        //下拉刷新
        swipe_container?.setOnRefreshListener(OnRefreshListener {
            // Reloads both the summary and page one through refreshData. The animation is ended by
            // refreshSucess or refreshFail.
            mPage = LIST_FIRST_PAGE_INDEX
            presenter?.getMrchRegSummary()

            presenter?.refreshData(getMrchListReqBean())
        })

        //上拉加载
        swipe_container?.setOnLoadMoreListener(OnLoadMoreListener {
            if (isLoadMore()) {
                presenter?.loadMoreMrchs(getMrchListReqBean())
            } else {
                // finishLoadMore(1000, true, true) closes the loader after a delay and marks that
                // there is no more data.
                swipe_container?.finishLoadMore(1000, true, true)
            }
        })


        // The presenter supplies the starting filter options, and they are handed to the dialog
        // each time it opens.
        initFitler()
        tv_title_right?.onClick {
            tv_title_right.isUp.invoke(true)
            MrchFilterDialog().apply {
                setOption(filterOptions)
                setOnSureListener {
                    // A null result becomes an empty FilterOptions, so onFilterSuccess always
                    // receives a value.
                    onFilterSuccess(it  ?: FilterOptions())
                }

                setOnDismissListener {
                    // Dismissing only lowers the title arrow and changes no filter.
                    onFilterCancel()

                }
            }.show(childFragmentManager, "mrchFilter")

        }

    }

    // Advances to the next page while the list still has fewer items than the total
    fun isLoadMore(): Boolean {
        // Increments mPage before the request is built, so getMrchListReqBean sends the next page
        // number. A failed load-more rolls the page back in loadMoreFail.
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            // With 20 items shown and maxSize 45, mPage moves for example from 2 to 3 and true is
            // returned. At 45 of 45 nothing changes.
            mPage++
            return true
        }
        return false
    }

    private fun initFitler() {
        filterOptions = presenter?.initFitler()
    }


     fun onFilterCancel() {
        tv_title_right.isUp.invoke(false)
    }

     /**
      * A dialog date replaces mStartTime or mEndTime only when it is set, so a null date keeps the
      * range from the time sheet. The range is then widened to whole days, copied into reqBean and
      * shown on the label. The presenter merges the remaining options into reqBean before the
      * page-one request.
      */
     fun onFilterSuccess(options: FilterOptions) {
        tv_title_right.isUp.invoke(false)
       options.startDate?.let {
           mStartTime = Calendar.getInstance().apply {
               time = it
           }
       }

        options.endDate?.let {
            mEndTime = Calendar.getInstance().apply {
                time = it
            }
        }

        // A start at 14:32:10 becomes 00:00:10 after the hour step and 00:00:00 after all steps,
        // and the end becomes 23:59:59, so whole days are covered.
        setCalendarFullSecond()
        setSelectTime()


        // Without an argument this writes the range into select_timeType.
        updateDisplayView()

        presenter?.filterToMrchListBean(options,reqBean)

        mPage = LIST_FIRST_PAGE_INDEX
        presenter?.getMrchList()

    }

    private fun changeSelect(select: String) {

        // Selecting the same group again sends no request.
        if (select == curSelect) return
        mPage = LIST_FIRST_PAGE_INDEX
        // Re-enables load-more that the previous group may have marked as finished.
        swipe_container.setNoMoreData(false)
        curSelect = select
        mMrchStatus.clear()

        // Status codes per group: All holds 1–8, PENDING 1, 5 and 8, DEARING 2, 3, 6 and 7,
        // DEAR_SUCC 4, DEAR_FAIL 5. Code 5 is in both PENDING and DEAR_FAIL.
        when (curSelect) {
            All -> {
                mMrchStatus.add(1)
                mMrchStatus.add(2)
                mMrchStatus.add(3)
                mMrchStatus.add(4)
                mMrchStatus.add(5)
                mMrchStatus.add(6)
                mMrchStatus.add(7)
                mMrchStatus.add(8)
            }
            PENDING -> {
                mMrchStatus.add(1)
                mMrchStatus.add(5)
                mMrchStatus.add(8)
            }
            DEARING -> {
                mMrchStatus.add(2)
                mMrchStatus.add(3)
                mMrchStatus.add(6)
                mMrchStatus.add(7)
            }
            DEAR_SUCC -> {
                mMrchStatus.add(4)
            }
            DEAR_FAIL -> {
                mMrchStatus.add(5)
            }

        }
        presenter?.getMrchList()
    }

    /**
     * On page one the adapter data is cleared before the rows are added. On later pages the rows
     * are appended.
     */
    override fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int) {

        maxSize = totalSize

        if (mPage == LIST_FIRST_PAGE_INDEX) {
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(beans)
        } else {

            mAdapter?.addFooterItem(beans)
        }

        // The empty view depends only on this response's rows, not on the adapter's total.
        if (beans.size > 0) {
            line_search_result?.setVisibility(View.GONE)
        } else {
            line_search_result?.setVisibility(View.VISIBLE)
        }


        // With totalSize 25 and 20 items the loader finishes with more data allowed. At 25 of 25
        // it is marked as having no more data.
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            swipe_container?.finishLoadMore(500, true, false)
        } else {
            swipe_container?.finishLoadMore(500, true, true)
        }
    }

    override fun onSelect(pos: Int) {
        var select = ""
        // Positions 0 to 3 map to groups. Any other position returns with nothing changed.
        when (pos) {
            0 -> select = All
            1 -> select = PENDING
            2 -> select = DEARING
            3 -> select = DEAR_SUCC
            else -> return
        }
        changeSelect(select)

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is treated as position 0.
        onSelect(if (null != tab) tab.position else 0)

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    companion object {
        private val LIST_FIRST_PAGE_INDEX = 1
        private val LIST_PAGE_SIZE = 30
        /**
         * Group keys that changeSelect compares by value against curSelect.
         */
        private var All = "All"
        private var PENDING = "PENDING"
        private var DEARING = "DEARING"
        private var DEAR_FAIL = "DEAR_FAIL"
        private var DEAR_SUCC = "DEAR_SUCC"

        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val PARAM_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        /**
         * Gives the compact 14-digit form without separators that setSelectTime writes to
         * beginTime and endTime.
         */
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    }

    override fun updateData() {
        super.updateData()
        // Reloads only when the flag is set, then clears it, so each setting of the flag causes
        // one reload.
        if (AppConfig.getBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)) {
            //刷新列表，查询最新列表数据
            mPage = LIST_FIRST_PAGE_INDEX
            presenter?.getMrchList()
            //查询商户进件汇总信息
            presenter?.getMrchRegSummary()
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)
        }

    }

    /**
     * reqBean is a single shared instance that this method and the selection handlers change in
     * place. mrchStatus receives the mMrchStatus list object itself.
     */
    override fun getMrchListReqBean(): MrchListBean {
        reqBean.page = mPage
        reqBean.mrchStatus = mMrchStatus
        reqBean.pageSize = 10
        return reqBean
    }

    override fun updateNum(rsp: MrchRegResp) {
        tv_mrch_sum?.text = rsp.totalNum.toString()
        tv_mrch_dearing_success?.text = rsp.successNum.toString()
        // The pending figure shown is processNum plus rejecteNum.
        tv_mrch_pending?.text = (rsp.processNum + rsp.rejecteNum).toString()
    }

    override fun refreshSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
        swipe_container?.finishRefresh(500)
    }

    override fun refreshFail(code: String?, reason: String?) {
        // A failed refresh only stops the animation and leaves the list as it was.
        swipe_container?.finishRefresh(500)
    }

    override fun loadMoreSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
    }

    override fun loadMoreFail(code: String?, reason: String?) {
        // Undoes the increment from isLoadMore so the same page is asked for again next time.
        if (mPage > LIST_FIRST_PAGE_INDEX) mPage--
        swipe_container.finishLoadMore(500)
    }

    override fun onResume() {
        super.onResume()
        // The subscription lasts from onResume to onPause, so events are handled only while the
        // fragment is resumed.
        MerchantDataEvent.subscribe {
            refreshData(it)
        }
    }

    override fun onPause() {
        super.onPause()
        MerchantDataEvent.unSubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    var reqBean = MrchListBean()

    var mMrchStatus = mutableListOf<Int>()


    private fun refreshData(updateType: Int) {
        when (updateType) {
            //刷新全部
            MerchantDataEvent.UPDATE_DEFAULT -> {
                // Clears the time range and type filter. autoRefresh then starts the
                // pull-to-refresh listener set up in initView, which reloads the summary and page
                // one.
                selectTimeType(0)
                selectMrchType(0)
                swipe_container.autoRefresh()
            }

            //刷新当前日期全部
            MerchantDataEvent.UPDATE_TODAY_ALL -> {
                selectTimeType(1)
                selectMrchType(0)
                selectItemView.selectItem(0)
                // changeSelect ignores a key equal to curSelect, so when the group is already the
                // target one this branch requests the list itself.
                if (curSelect == All) {
                    mPage = LIST_FIRST_PAGE_INDEX
                    presenter?.getMrchList()
                }
            }


            //刷新当前日期审核通过
            MerchantDataEvent.UPDATE_TODAY_SUCC -> {
                selectTimeType(1)
                selectMrchType(0)
                selectItemView.selectItem(3)
                if (curSelect == DEAR_SUCC) {
                    mPage = LIST_FIRST_PAGE_INDEX
                    presenter?.getMrchList()
                }
            }

            //刷新本月全部
            MerchantDataEvent.UPDATE_MONTH_ALL -> {
                // Index 6 ranges from the first day of the current month to today.
                selectTimeType(6)
                selectMrchType(0)
                selectItemView.selectItem(0)

                if (curSelect == All) {
                    mPage = LIST_FIRST_PAGE_INDEX
                    presenter?.getMrchList()
                }
            }
        }
    }

    /**
     * Null bounds mean no time limit, and setSelectTime then leaves beginTime and endTime null.
     */
    private var mStartTime: Calendar? = null
    private var mEndTime: Calendar? = null
    /**
     * Index 0 clears the type filter, and 1 to 5 filter on the single type code equal to the
     * index. Any other index leaves mrchTypes unchanged. The label updates only for an index
     * inside mList.
     */
    private fun selectMrchType(which: Int) {
        if (which < mList.size) {
            select_mrchType.text = mList[which]
        }
        when (which) {
            0 -> reqBean.mrchTypes = arrayListOf()
            1 -> reqBean.mrchTypes = mutableListOf("1")
            2 -> reqBean.mrchTypes = mutableListOf("2")
            3 -> reqBean.mrchTypes = mutableListOf("3")
            4 -> reqBean.mrchTypes = mutableListOf("4")
            5 -> reqBean.mrchTypes = mutableListOf("5")
        }

    }

    /**
     * Ranges counted in calendar days including today: 1 is today, 2 is yesterday only, 3 is three
     * days, 4 is seven days, 5 is 31 days, and 6 runs from the first of the month. An unknown
     * index keeps the old range but still normalizes it and writes it into reqBean.
     */
    private fun selectTimeType(which: Int) {
        if (which < mlistTime.size) {
            select_timeType.text = mlistTime[which]
        }
        when (which) {
            0 -> {
                mStartTime = null
                mEndTime = null
            }
            1 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
            }

            2 -> {
                mStartTime = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, -1)
                }
                mEndTime = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, -1)
                }
                // Logs the start day of the yesterday range.
                TLog.d("", "selectTimeType", MODE_DAY_FORMAT.format(mStartTime?.time))
            }

            3 -> {
                mStartTime = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, -2)
                }
                mEndTime = Calendar.getInstance()

            }

            4 -> {
                mStartTime = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, -6)
                }
                mEndTime = Calendar.getInstance()
            }
            5 -> {
                mStartTime = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, -30);
                }
                mEndTime = Calendar.getInstance()
            }

            6 -> {
                mStartTime = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                }
                mEndTime = Calendar.getInstance()
            }
        }

        setCalendarFullSecond()
        setSelectTime()
    }

    /**
     * The defaults point at mStartTime and mEndTime, so those objects are changed in place.
     * Milliseconds are left alone, and REFRESH_FORMAT does not print them.
     */
    private fun setCalendarFullSecond(
        startCalendar: Calendar? = mStartTime,
        endCalendar: Calendar? = mEndTime
    ) {
        startCalendar?.apply {
            set(Calendar.HOUR_OF_DAY, 0)
        }
        endCalendar?.apply {
            set(Calendar.HOUR_OF_DAY, 23)
        }
        startCalendar?.apply {
            set(Calendar.MINUTE, 0)
        }
        endCalendar?.apply {
            set(Calendar.MINUTE, 59)
        }
        startCalendar?.apply {
            set(Calendar.SECOND, 0)
        }
        endCalendar?.apply {
            set(Calendar.SECOND, 59)
        }
    }

    private fun setSelectTime() {
        reqBean.apply {
            // Clearing both first means a removed range (time index 0) also removes the old bounds
            // from reqBean.
            beginTime = null
            endTime = null
            mStartTime?.let {
                beginTime = REFRESH_FORMAT.format(it.time)
            }

            mEndTime?.let {
                endTime = REFRESH_FORMAT.format(it.time)
            }
        }
    }


    /**
     * With no range, shows the fixed placeholder. When start and end fall on the same day, shows
     * one date. Otherwise shows the start and end dates on two lines.
     */
    private fun updateDisplayView(
        displayView: TextView = select_timeType
    ) {
        var dis = "进件时间"
        if (mStartTime == null || mEndTime == null) {
            displayView.text = dis
            return
        }
        val sb = StringBuilder()
        val startDis = MODE_DAY_FORMAT.format(mStartTime?.time)
        sb.append(startDis)
        val endDis = mEndTime?.let { MODE_DAY_FORMAT.format(it.time) } ?: startDis
        if (startDis != endDis) sb.append("\n$endDis")
        displayView.text = sb.toString()
    }

}
