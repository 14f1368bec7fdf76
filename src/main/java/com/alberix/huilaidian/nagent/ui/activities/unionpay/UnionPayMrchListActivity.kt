/*
 * Shows a paged, filterable list of merchants taking part in one UnionPay activity, with summary
 * counts at the top. The activity is found by the id passed in the intent, and its switches decide
 * which filters appear. Filter choices from the two status dropdowns and the toolbar filter dialog
 * are kept in fields. Each choice triggers a pull-to-refresh, which reloads page 1 through the
 * presenter with every stored filter. The presenter answers through updateMrchInfoList,
 * updateSumTitle or onFail, and these replace or append rows, track currentPage and totalSize, and
 * finish the refresh or load-more spinners.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpay

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayActivityType
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivitiesBean
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.KEY_UNION_ACTIVITIES_SUBMIT_SWITCH
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.UnionActivitiesDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.UnionPayMerchantAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.bean.SelectStyle
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.dialog.MrchTransFilterDialogNew
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_union_pay_mrch_list.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale

class UnionPayMrchListActivity : BaseActivity(), UnionPayMrchListView {

    /**
     * These constants are passed as the type argument of addSelectClick so the bottom sheet can
     * preselect the matching remembered position.
     */
    companion object {
        const val SELECT_PIC_TYPE = 1
        const val SELECT_TRANS_TYPE = 2
    }

    private lateinit var presenter: UnionPayMrchListPresenter
    private lateinit var unionPayMerchantAdapter: UnionPayMerchantAdapter
    /**
     * Built once in initToolBar and handed to every filter dialog.
     */
    private var saveFilterOptions: FilterOptions? = null
    /**
     * This is the server's total match count from the last response, and isLoadMore compares it
     * with the adapter's row count.
     */
    private var totalSize = 0
    /**
     * currentPage is 1-based. Refresh sets it to 1, isLoadMore increments it before a load-more
     * query, and onFail steps it back.
     */
    private var currentPage = 0

    /**
     * These hold the last chosen index into each dropdown's label array. Index 0 is the "all"
     * heading and maps to a null status.
     */
    var selectPicTypePosition = 0
    var selectTransTypePosition = 0
    private var selectUnionPayPicStatus: UnionPayPicStatus.StandardType? = null
    private var selectUnionPayTranStatus: UnionPayTranStatus.StandardType? = null
    /**
     * These filter values are written by queryFilteredData or the dropdowns and read by queryData
     * on every request. Null leaves that criterion unset.
     */
    private var selectUnionPayActivityName: String? = null
    private var mrchName: String? = null
    private var mrchNo: String? = null
    private var submitUserName: String? = null
    private var submitUserPhone: String? = null
    private var beginTime: String? = null
    private var endTime: String? = null
    private var activityBean: ActivitiesBean? = null
    private var activityId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_union_pay_mrch_list

    override fun initView() {

        // The activity id selects the ActivitiesBean from AppConfig and is passed to the presenter
        // and to the detail screen.
        activityId = intent.getStringExtra("activityId")
        activityBean = AppConfig.getActivityBeanAll()?.get(activityId)
        // The three switches are stored in AppConfig for other screens, and each defaults to true
        // when no bean is found for the id.
        AppConfig.setBooleanValue(KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH, activityBean?.openTradeSwitch() ?: true)
        AppConfig.setBooleanValue(KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH, activityBean?.openPicSwitch() ?: true)
        AppConfig.setBooleanValue(KEY_UNION_ACTIVITIES_SUBMIT_SWITCH, activityBean?.openSubmit() ?: true)
        presenter = UnionPayMrchListPresenter(this)
        unionPayMerchantAdapter = UnionPayMerchantAdapter(arrayListOf())
        // Tapping a row opens the detail screen for that merchant number within the same activity.
        unionPayMerchantAdapter.setOnItemClickListener { unionPayMrchInfo ,position ->
            UnionActivitiesDetailActivity.start(this,unionPayMrchInfo.mrchNo,activityId)

        }
        union_pay_merchant_list.layoutManager = LinearLayoutManager(this)
        union_pay_merchant_list.adapter = unionPayMerchantAdapter
        initToolBar()
        initSmartRefreshLayout()
        //设置筛选条件的点击事件
        if (activityBean != null && activityBean!!.openPicSwitch()) {
            select_pic_standard.visibility = View.VISIBLE
            val array = arrayOf("图片达标情况", "图片已达标", "图片未达标", "修改待审核")
            // isUpDateText is false because the callback sets the label itself after recording the
            // position.
            addSelectClick(select_pic_standard, array, SELECT_PIC_TYPE, false)
            { select ->
                val type =
                    when(select){
                        // Positions 1 to 3 follow the label array after its heading, so choosing
                        // "图片未达标" (index 2) gives NO_STANDARD.
                        1 ->    UnionPayPicStatus.STANDARD
                        2 ->    UnionPayPicStatus.NO_STANDARD
                        3 ->    UnionPayPicStatus.PENDING
                        else ->  null
                    }
                selectPicTypePosition = select
                select_pic_standard.text = array[select]
                selectUnionPayPicStatus = type
                // Selecting a status reloads from page 1 via the refresh listener rather than
                // calling queryData directly.
                swipe_container.autoRefresh()
            }
        } else {
            select_pic_standard.visibility = View.GONE
        }
        // This works the same way as the picture dropdown but uses the trade switch and the trade
        // status type.
        if (activityBean != null && activityBean!!.openTradeSwitch()) {
            select_tran_standard.visibility = View.VISIBLE
            val array = arrayOf("交易达标情况", "交易已达标", "交易未达标")
            addSelectClick(select_tran_standard, array, SELECT_TRANS_TYPE, false){select ->
                val type =
                    when(select){
                        1 ->    UnionPayTranStatus.STANDARD
                        2 ->    UnionPayTranStatus.NO_STANDARD
                        3 ->    UnionPayTranStatus.PENDING
                        else ->  null
                    }
                selectTransTypePosition = select
                select_tran_standard.text = array[select]
                selectUnionPayTranStatus = type
                swipe_container.autoRefresh()
            }
        } else {
            select_tran_standard.visibility = View.GONE
        }



    }

    /**
     * Each tap opens a fresh bottom sheet of the labels with the remembered position highlighted.
     * A pick optionally relabels the view, reports the index to the caller and closes the sheet.
     * isUp raises the view's arrow while the sheet is open, and the dismiss listener lowers it
     * again.
     */
    private fun addSelectClick(selectTextView: SelectTextView, array: Array<String>, type: Int = 0, isUpDateText:Boolean = true ,itemSelectedListener: (select: Int) -> Unit) {

        selectTextView.onClick {
            selectTextView.isUp.invoke(true)
            val fragment = ArrayListSheetDialogFragment<String>()
            fragment.addNegativeButton()
            fragment.setData(array.toList())
            // The type argument picks which remembered index to preselect, and any other type
            // starts at 0.
            val selectedPosition =
                when( type ) {
                    SELECT_PIC_TYPE ->
                        selectPicTypePosition
                    SELECT_TRANS_TYPE ->
                        selectTransTypePosition
                    else -> {
                        0
                    }
                }
            fragment.setItemSelectedPosition(selectedPosition)
            fragment.setItemClickListener { dialog, position ->

                if (isUpDateText){
                    selectTextView.text = array[position]
                }
                itemSelectedListener.invoke(position)
                dialog.dismiss()
            }

            fragment.setOnDismissListener { selectTextView.isUp.invoke(false) }

            fragment.show(supportFragmentManager, "sheet")
        }
    }
    /**
     * The value 1 tags plain text-input options. queryFilteredData reads only options of this type
     * or of type 3, the activity dropdown.
     */
    private val optionType = 1
    /**
     * These field names link each input built in getOptions to the property it fills in
     * queryFilteredData.
     */
    private val filedMrchName = "mrchName"
    private val filedMrchNo = "mrchNo"
    private val filedSubmitUserName = "submitUserName"
    private val filedSubmitUserPhone = "submitUserPhone"
    private val filedActivityType = "activity_type"

    /**
     * The dialog gets a date range plus one FilterOption per criterion. Merchant name, merchant
     * number and activity type are always present, and submitter name and phone are added only
     * when the bean allows submission.
     */
    private fun getOptions(): FilterOptions {
        return FilterOptions().also { options ->
            options.options = arrayListOf()
            options.isSelectDate = true
            options.options?.let {
                //商户类filter
                it.add(FilterOption().also{option ->
                    option.optionType = optionType
                    option.filterBeans = arrayListOf(
                        FiltraceKindBean().also{kind ->
                            kind.text = "商户名称"
                            kind.fildName = filedMrchName
                            kind.inputType = 1
                        }
                    )
                })
                it.add(FilterOption().also{option ->
                    option.optionType = optionType
                    option.filterBeans = arrayListOf(
                        FiltraceKindBean().also{kind ->
                            kind.text = "展业商户号"
                            kind.fildName = filedMrchNo
                            kind.inputType = 2
                        }
                    )
                })
                it.add(FilterOption().also{option ->
                    option.optionType = 3
                    option.filterBeans = arrayListOf(
                        FiltraceKindBean().also{kind ->
                            kind.text = "活动类型"
                            kind.filterType = 3
                            kind.fildName = filedActivityType
                            kind.selectStyle = SelectStyle.DROP_DOWN_SELECT
                            // This also replaces the shared UnionPayActivityType.activities list
                            // as a side effect. The dropdown offers the activity names, and the
                            // chosen name ends up in selectUnionPayActivityName.
                            UnionPayActivityType.activities = AppConfig.getActivityBean()?.activityDetail?.toList()
                            kind.selectedData = UnionPayActivityType.activities?.map { type ->type.name}?.toTypedArray()
                        }
                    )
                })
                // A missing bean counts as false here, unlike the true default written to
                // AppConfig in initView.
                if ((activityBean?.openSubmit() ?: false)){
                    it.add(FilterOption().also{option ->
                        option.optionType = optionType
                        option.filterBeans = arrayListOf(
                            FiltraceKindBean().also{kind ->
                                kind.text = "提交人姓名"
                                kind.fildName = filedSubmitUserName
                                kind.inputType = 1
                            }
                        )
                    })
                    it.add(FilterOption().also{option ->
                        option.optionType = optionType
                        option.filterBeans = arrayListOf(
                            FiltraceKindBean().also{kind ->
                                kind.text = "提交人手机号"
                                kind.fildName = filedSubmitUserPhone
                                kind.inputType = 3
                            }
                        )
                    })

                }
            }
        }
    }


    fun initMrchFilterDialog(selectPic: SelectTextView) {
        val mtfdn = MrchTransFilterDialogNew()
        mtfdn.setDialogTitle("活动商户查询")
        // Passing the same saved options object each time lets the dialog start from the previous
        // choices, as far as the dialog keeps them there.
        mtfdn.setOption(saveFilterOptions)
        //确定时刷新列表数据
        mtfdn.setOnSureListener { options ->
            selectPic.isUp.invoke(false)
            // Confirming copies the choices into fields and triggers a refresh, while dismissing
            // only lowers the title arrow.
            queryFilteredData(options)
        }
        mtfdn.setOnDismissListener{
            selectPic.isUp.invoke(false)
            mtfdn.dismiss()
        }

        mtfdn.setSelectTimeTitleText("提交时间")
        mtfdn.setSelectStartTimeHint("开始时间")
        mtfdn.setSelectEndTimeHint("结束时间")
        mtfdn.show(supportFragmentManager, "filter")
    }

    private fun initSmartRefreshLayout() {

        // A refresh always restarts at page 1 so updateMrchInfoList replaces the rows instead of
        // appending.
        swipe_container.setOnRefreshListener {
            currentPage = 1
            Log.d(TAG, "initSmartRefreshLayout: 自动刷新查询数据")
            queryData()
        }
        //在载入更多时，需要检查是否已经将列表数据全部拉取
        swipe_container.setOnLoadMoreListener {
            // isLoadMore has a side effect: when it returns true it has already moved currentPage
            // to the next page.
            if (isLoadMore()) {
                Log.d(TAG, "initSmartRefreshLayout: 加载更多查询数据")
                queryData()
            } else {
                // With every row loaded, the spinner is closed without a request and the
                // no-more-data flag is set.
                swipe_container.finishLoadMore(1000, true, true)
            }
        }

        // This runs after both listeners are attached, so the first load goes through the refresh
        // path with page 1.
        swipe_container.autoRefresh()
    }

    private fun initToolBar() {
        //设置toolbar信息
        val layout = findViewById<View>(R.id.toolbar_layout)
        // The title falls back to the generic UnionPay label when no bean matched the id.
        setBarTitle(activityBean?.activityName ?: "云闪付活动")
        val selectPic = layout.findViewById<SelectTextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_title_right).apply {
            visibility = View.VISIBLE
            text = "筛选"
            textSize = 16f
        }
        saveFilterOptions = getOptions()
        selectPic.setActionListener({
            initMrchFilterDialog(selectPic)
        })

    }

    /**
     * For example, with 20 rows shown and a total of 45 it moves from page 1 to page 2 and returns
     * true. With 45 of 45 it returns false and leaves the page unchanged.
     */
    private fun isLoadMore(): Boolean {
        return if (unionPayMerchantAdapter.itemCount < totalSize) {
            currentPage++
            true
        } else
            false
    }


    /**
     * All stored filters are sent with every page, so load-more pages keep the criteria used by
     * the refresh.
     */
    private fun queryData() {
        presenter.queryUnionPayMrch(
            currentPage,
            unionPayPicStatus = selectUnionPayPicStatus,
            unionPayTranStatus = selectUnionPayTranStatus,
            unionPayActivityName = selectUnionPayActivityName,
            mrchName = mrchName,
            mrchNo = mrchNo,
            submitUserName = submitUserName,
            submitUserPhone = submitUserPhone,
            beginTime = beginTime,
            endTime = endTime,
            activityId = activityId
        )
    }

    /**
     * Each matching filter bean overwrites its field with the dialog value, so a cleared input
     * sets that field to whatever empty value the bean holds. Afterwards the list always reloads
     * from page 1, even if date parsing fails.
     */
    private fun queryFilteredData(option: FilterOptions?) {
        option?.apply{
            options?.let { it ->
                it.filter { it.optionType == optionType || it.optionType == 3 }.flatMap { it.filterBeans }.forEach {
                    when(it.fildName){
                        filedMrchName -> mrchName = it.value
                        filedMrchNo -> mrchNo = it.value
                        filedSubmitUserName -> submitUserName = it.value
                        filedSubmitUserPhone -> submitUserPhone = it.value
                        filedActivityType -> selectUnionPayActivityName= it.value
                    }
                }
            }
        }
        try {
            // Dates go to the server as yyyyMMdd, so for example a start date of 5 March 2024
            // becomes 20240305.
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            // A missing start or end date makes format throw, and the catch then clears both
            // bounds, not just the missing one.
            beginTime = dateFormat.format(option?.startDate)
            endTime = dateFormat.format(option?.endDate)
        }catch (e:Exception){
            Log.e(TAG, "queryFilteredData: 未选择日期，时间清空", e)
            beginTime = null
            endTime = null
        }finally {
            Log.d(TAG, "queryFilteredData: 筛选查询数据")
            swipe_container.autoRefresh()
        }
    }

    override fun onFail(code: String?, reason: String?) {
        Log.d(TAG, "onFail: 查询失败")
        super.onFail(code, reason)
        // This finishes a pending refresh or load-more so the spinner stops after a failed query.
        // A failed load-more steps the page counter back so the same page is requested again.
        if (currentPage > 1) {
            // Page 1 is never decremented, so a failed refresh keeps currentPage at 1.
            currentPage--
        }
        // Spinners already finishing are left alone.
        if (!swipe_container.state.isFinishing){
            swipe_container.finishRefresh(500)
            swipe_container.finishLoadMore(500)
        }
    }

    override fun updateMrchInfoList(mrchInfos: List<MrchInfo>, totalSize: Int) {
        Log.d(TAG, "updateMrchInfoList: 更新数据 --> mrchInfos == $mrchInfos , totalSize == $totalSize")
        // Page 1 replaces the list, and later pages append to it.
        if (currentPage == 1) {
            unionPayMerchantAdapter.refreshData(mrchInfos)
        } else {
            unionPayMerchantAdapter.addData(mrchInfos)
        }
        //更新总数据个数，判断是否全部显示列表数据
        this.totalSize = totalSize
        // The third argument is the no-more-data flag. With 20 rows of 45 it stays false so
        // load-more remains active, and at 45 of 45 it becomes true.
        if (unionPayMerchantAdapter.itemCount < totalSize) {
            swipe_container.finishRefresh(500, true, false)
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishRefresh(500, true, true)
            swipe_container.finishLoadMore(500, true, true)
        }

    }

    override fun updateSumTitle(
        totalUnionPayMrchNum: String,
        pendingMrchNum: String,
        standardMrchNum: String
    ) {
        // The counts arrive as ready-made strings and are shown unchanged.
        total_union_pay_mrch_num.text = totalUnionPayMrchNum
        pending_mrch_num.text = pendingMrchNum
        standard_mrch_num.text = standardMrchNum
    }


}
