/*
 * Lists equipment page by page through EquipAllotPresenter so the user can pick items to allot
 * (type 15) or allot back, and then passes the picks on to SelectPartnerActivity or
 * EquipAllotSureActivity. The presenter calls back into updateEquipList with each page and into
 * updateFilteOptons with the filter choices. The presenter reads allotReqBean, which holds both
 * the filter and the page number. selectBeans is shared by the list click handler, the
 * bottom-sheet adapter and the remove methods. Each bean's isSelect flag must match whether it is
 * in that list.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner.SelectPartnerActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotAdapter
import com.alberix.huilaidian.nagent.ui.adapter.SelectEquipAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.SwitchView
import com.alberix.huilaidian.nagent.ui.widget.dialog.InputDialog
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.ToastUtils

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar

class EquipAllotActivity : BaseActivity(), View.OnClickListener, EquipAllotView {

    override fun getLayoutId(): Int {
        return R.layout.activity_equip_allot
    }

    private lateinit var presenter: EquipAllotPresenter
    internal var adapter: EquipAllotAdapter? = null
    private var bottomSheet: View? = null //底部选中面板
    private lateinit var filterView: FilterView //筛选控件
    private var selectEquipAdapter: SelectEquipAdapterNew? = null//选中的终端数据源
    /**
     * Item count reported by the presenter for the current query; onLoadingMore compares it with
     * the adapter's count to decide whether another page exists.
     */
    private var totalSize: Int = 0 //总数据条目
    /**
     * Page number starting at 1; updateEquipList replaces the list when it is 1 and appends when
     * it is higher.
     */
    private var page = 1
    /**
     * The same list instance is handed to SelectEquipAdapterNew, so changes here show in the
     * bottom sheet after notifyDataSetChanged.
     */
    private var selectBeans: MutableList<EquipBean> = ArrayList() //选中的设备列表
    private var equipReqBean = EquipReqBean() //提交实体
    private var allotReqBean = EquipReqBean()// 筛选参数
    /**
     * Holds every loaded page; the search view filters over it and restores it on close.
     */
    internal val listEquip: MutableList<EquipBean> = ArrayList()

    //创建Bottion Sheet
    private fun createBottomSheetView(): View {
        val inflater = LayoutInflater.from(this@EquipAllotActivity)
        // Inflates against the decor view only for layout params; attachToRoot false leaves
        // attaching to BottomSheetLayout.
        val view = inflater.inflate(R.layout.layout_bottom_sheet, window.decorView as ViewGroup, false)
        val recyclerView = view.findViewById<View>(R.id.selectRecyclerView) as? RecyclerView
        //清空选中
        view.findViewById<ImageView>(R.id.clear).setOnClickListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(this@EquipAllotActivity)
        // selectEquipAdapter is set in initView, and this runs only from showBottomSheet on a
        // later click.
        recyclerView?.adapter = selectEquipAdapter
        return view
    }


    /**
     * Replaced in initView by the intent extra, which defaults to 0; any value but 15 gets the
     * allot-back labels, while next() acts only on 15 and 18.
     */
    private var type = 15

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        if (type == 15) {
            setBarTitle(R.string.comm_equip_allot)
            findViewById<TextView>(R.id.tv_allot_sure).text = getString(R.string.comm_allot) + getString(R.string.comm_sure)
            findViewById<TextView>(R.id.tv_switch_allot_type).text = getString(R.string.comm_allot_number)
        } else {
            findViewById<LinearLayout>(R.id.line_title_select_receive).visibility = View.GONE
            setBarTitle(R.string.comm_equip_allot_back)
            findViewById<TextView>(R.id.tv_allot_sure).text = getString(R.string.comm_allot_back) + getString(R.string.comm_sure)
            findViewById<TextView>(R.id.tv_switch_allot_type).text = getString(R.string.comm_allot_back_number)
        }
        presenter = EquipAllotPresenter(this)
        presenter.getEquipDetail(getReqBean())
        presenter.getEquipInfo()
        // Unchecked means multi-select; checked means one item with a typed quantity.
        findViewById<SwitchView>(R.id.switch_allot_type).isChecked = false //清空下拨方式
        findViewById<SwitchView>(R.id.switch_allot_type).setStyleEnabled(true)
        findViewById<SwitchView>(R.id.switch_allot_type).addOnClickListener(this)
        selectEquipAdapter = SelectEquipAdapterNew(this, selectBeans)
        adapter = EquipAllotAdapter(this, ArrayList<EquipBean>())
        findViewById<RefreshListView>(R.id.refreshListView).setAdapter(adapter)
        findViewById<RefreshListView>(R.id.refreshListView).setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val equipBean = parent!!.adapter.getItem(position) as EquipBean
            equipBean.isSelect = !equipBean.isSelect
            //按数量分拨时只保留一个选中项
            if (findViewById<SwitchView>(R.id.switch_allot_type).isChecked) {
                for (mEquipBean in selectBeans) {
                    mEquipBean.isSelect = false
                }
                selectBeans.clear()
                if (equipBean.isSelect) selectBeans.add(equipBean)
            } else {
                // Multi mode keeps list membership in step with the toggled flag.
                if (!equipBean.isSelect) {
                    selectBeans.remove(equipBean)
                } else
                    selectBeans.add(equipBean)
            }
            updateSelectNum()
            adapter?.notifyDataSetChanged()
            selectEquipAdapter?.notifyDataSetChanged()
        }
        findViewById<RefreshListView>(R.id.refreshListView).setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onDownPullRefresh() {
                findViewById<RefreshListView>(R.id.refreshListView).hideHeaderView()
                // Pull-down resets to the first page, so updateEquipList replaces the list and
                // clears the selection.
                page = 1
                presenter.getEquipDetail(getReqBean())
            }

            override fun onLoadingMore() {
                // Example: totalSize 45 and 20 rows loaded gives page 2; with 45 rows loaded
                // nothing is requested.
                if (totalSize > (adapter?.count ?: 0)) {
                    page++
                    presenter.getEquipDetail(getReqBean())
                }
                findViewById<RefreshListView>(R.id.refreshListView).hideFooterView()
            }
        })

        val toolBar = findViewById<UIKitToolbar>(R.id.toolBar)
        toolBar.setRightActionIcon(R.drawable.ic_title_search) {
            // Search matches listEquip on equipCsn and shows the matches without changing
            // listEquip; closing shows the full list again and returns false.
            val config = ConfigBuilder<EquipBean>().apply {
                queryData = listEquip
                queryHint = "请输入设备csn"
                queryProperty = listOf(EquipBean::equipCsn)
                queryCompleteListener = {
                    adapter?.upData(it)
                }
                onQueryCloseListener = {
                    adapter?.upData(listEquip)
                    hideSoftKeyboard(findViewById(R.id.toolBar))
                    false
                }
            }
            toolBar.expandSearchView(config)
        }
    }

    /**
     * Writes the current page into the filter bean so each request carries both the filters and
     * the page.
     */
    private fun getReqBean(): EquipReqBean {
        allotReqBean.page = page
        return allotReqBean
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_select -> {
                // filterView is created only in updateFilteOptons; a tap here before the options
                // arrive does nothing.
                if (!::filterView.isInitialized) return
                if (filterView.visibility == View.GONE) {
                    filterView.visibility = View.VISIBLE
                    findViewById<SelectTextView>(R.id.tv_select).isUp.invoke(true)
                } else {
                    findViewById<SelectTextView>(R.id.tv_select).isUp.invoke(false)
                    filterView.visibility = View.GONE
                }
            }
            // Changing the allot mode drops the whole selection, so single mode never starts with
            // several items.
            R.id.clear, R.id.switch_allot_type -> removeAllSelect()
            R.id.line_select_botton -> showBottomSheet()
            R.id.btn_next -> {
                //跳转对应的界面
                next()
            }
            else -> {
            }
        }
    }

    /**
     * Stops on an empty selection. Quantity mode opens the input dialog; otherwise type 15 goes to
     * partner selection and 18 straight to confirmation.
     */
    fun next() {
        if (selectBeans.size == 0) {
            ToastUtils.toast("请选择要(下拨/回拨)的终端")
            return
        }

        if (findViewById<SwitchView>(R.id.switch_allot_type).isChecked) {
            inPutAllotNumber()
        } else {
            when (type) {
                15 -> {
                    gotoSelectPartner(AllotType.TYPE_FREE)
                }
                18 -> {
                    gotoAllotSure(AllotType.TYPE_BACK)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 输入分拨数量
     */
    private fun inPutAllotNumber() {

        val inputDialog = InputDialog().apply {
            setMax(6)
            if (type == 18) {
                setTitle("输入回拨数量")
            } else if (type == 15) {
                setTitle("输入下拨数量")
            }
            // Stores the typed quantity in equipReqBean.allotNum before moving on, so the next
            // screen gets it with the selection.
            onNextListener = {
                equipReqBean.allotNum = it
                if (type == 15) {
                    gotoSelectPartner(AllotType.TYPE_NUMBER)
                } else {
                    gotoAllotSure(AllotType.TYPE_BACK_NUMBER)
                }
            }
        }
        inputDialog.show(supportFragmentManager, "input")
    }

    /**
     * equipReqBean is one reused object; allotType and the live selectBeans reference are set
     * again before each start.
     */
    fun gotoSelectPartner(allotType: String) {
        equipReqBean.allotType = allotType
        equipReqBean.equipBeans = selectBeans
        SelectPartnerActivity.start(this, equipReqBean)
    }

    fun gotoAllotSure(allotType: String) {
        equipReqBean.allotType = allotType
        equipReqBean.equipBeans = selectBeans
        EquipAllotSureActivity.start(this, equipReqBean)
    }

    //更新选中数量
    @SuppressLint("SetTextI18n")
    private fun updateSelectNum() {
        (findViewById<TextView>(R.id.tv_select_num)).text = "" + selectBeans.size

    }


    /**
     * A page above 1 is appended. Page 1 clears the selection first, because the selected beans
     * belong to the old result and could no longer be unselected from the list.
     */
    override fun updateEquipList(beans: MutableList<EquipBean>, totalSize: Int) {
        this.totalSize = totalSize
        findViewById<TextView>(R.id.tv_total_num).text = totalSize.toString()
        //加载更多
        if (page > 1) {
            listEquip.addAll(beans)
            adapter?.upData(listEquip)
        } else {
            removeAllSelect()
            listEquip.clear()
            listEquip.addAll(beans)
            adapter?.upData(listEquip)
        }

    }


    //更新设备筛选
    override fun updateFilteOptons(equipInfos: MutableList<EquipBean>?) {

        //设备类型筛选
        val options = presenter!!.getFilterOptions(equipInfos)
        filterView = FilterView(this@EquipAllotActivity, options)
        filterView.addOnFilterFinshListener(object : FilterView.OnFilterFinshLsitener {
            override fun onFilterFinshLsitener(options: FilterOptions) {
                findViewById<SelectTextView>(R.id.tv_select).isUp.invoke(false)
                page = 1
                presenter?.getSelectBean(allotReqBean, options)
                presenter?.getEquipDetail(getReqBean())
            }

        })
        filterView.visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_layout).addView(filterView)
    }


    /**
     * The sheet view is inflated once and kept; each call toggles it between shown and dismissed.
     */
    private fun showBottomSheet() {
        if (bottomSheet == null) {
            bottomSheet = createBottomSheetView()
        }
        if (findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).isSheetShowing) {
            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
        } else {
            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheet)
        }
    }

    /**
     * Removes one bean and clears its flag, then updates the count and both adapters so the list
     * row and the sheet agree.
     */
    fun remove(item: EquipBean) {
        selectBeans.remove(item)
        item.isSelect = false
        updateSelectNum()
        adapter?.notifyDataSetChanged()
        selectEquipAdapter?.notifyDataSetChanged()
    }

    /**
     * Flags are cleared before the list is emptied, because the beans may still be rows in the
     * main list.
     */
    private fun removeAllSelect() {
        for (bean in selectBeans) {
            bean.isSelect = false
        }
        selectBeans.clear()
        updateSelectNum()
        adapter?.notifyDataSetChanged()
        selectEquipAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * The type extra set here is what initView reads to pick the labels and next()'s route.
         */
        fun start(activity: BaseActivity?, type: Int) {
            val intent = Intent(activity, EquipAllotActivity::class.java)
            intent.putExtra("type", type)
            activity?.startActivity(intent)
        }
    }
}
