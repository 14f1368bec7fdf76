/*
 * Shows the current user's equipment as a paged, pull-to-refresh list with summary counts, a local
 * search box and a filter panel. initView builds the adapter and presenter and asks for the counts
 * and equipment info; updateEquipCount then fills the count views and requests the first page of
 * details. The presenter reads the equipReqBean getter for the request, and the results return
 * through updateEquipList. The page, totalSize, reqBean and equipBeans fields are shared state
 * between the refresh listeners, the search callbacks, the filter listener and these view
 * callbacks.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.myequip

import android.view.View
import android.widget.AdapterView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.adapter.EquipListAdapter
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_my_equip.*

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar

/**
 * 我的设备
 */
class MyEquipActivity : BaseActivity(), AdapterView.OnItemClickListener, MyEquipView {

    /**
     * A value of 1 makes updateEquipList replace the list; anything higher makes it append, so
     * every fresh query resets this to 1 first.
     */
    var page = 1
    /**
     * Total row count reported with the last page; load-more stops once the adapter holds this
     * many rows.
     */
    var totalSize = 1
    var adapter: EquipListAdapter? = null
    var presenter: MyEquipPresenter? = null
    /**
     * Rows accumulated across pages; the toolbar search filters this snapshot locally, and closing
     * the search restores it.
     */
    var equipBeans: MutableList<EquipBean> = mutableListOf()
    var filter_view: FilterView? = null


    /**
     * One request object reused for every call; filter choices are written into it by the
     * presenter and the search text by the getter below.
     */
    var reqBean: EquipReqBean = EquipReqBean()
    /**
     * Re-reads the toolbar query on each access, so a cleared search box sets equipCsn to null
     * instead of leaving the previous text in the request.
     */
    override val equipReqBean: EquipReqBean get() {

        var equipCsn = findViewById<UIKitToolbar>(R.id.toolBar).getSearchView()?.getQuery()?.toString()

        if (StringUtils.isEmpty(equipCsn)) {
            reqBean.equipCsn = null
        } else {
            reqBean.equipCsn = equipCsn
        }
        return reqBean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_equip
    }

    override fun getTitleId(): Int {
        return R.string.comm_my_equip
    }

    override fun initView() {

        adapter = EquipListAdapter(this, mutableListOf())
        rf_equip.setAdapter(adapter)


        presenter = MyEquipPresenter(this)
        presenter?.getEquipCount()
        presenter?.getEquipInfo()

        rf_equip.setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onDownPullRefresh() {
                rf_equip.hideHeaderView()
                page = 1
                presenter?.getEquipDetail()
            }

            override fun onLoadingMore() {
                // Example: with totalSize 25 and 20 rows shown, page becomes 2 and is requested;
                // with 25 rows shown, no request is made.
                if (adapter!!.count < totalSize) {
                    page++
                    presenter?.getEquipDetail()
                }
                rf_equip.hideFooterView()
            }
        })



        findViewById<UIKitToolbar>(R.id.toolBar).apply {
            setRightActionIcon(resId = R.drawable.ic_title_search, onClick = {
                val configBuilder = ConfigBuilder<EquipBean>().apply {
                    setQueryData(equipBeans.toList())
                    setQueryHint("请输入搜索内容")
                    setQueryProperty(listOf(EquipBean::equipCsn))
                    // A non-empty local match only updates the adapter; no match reloads page 1
                    // from the presenter, which then picks up the query through equipReqBean.
                    setQueryCompleteListener(onQueryComplete = {
                        if (it.isNotEmpty()) {
                            adapter?.upData(it)
                        } else {
                            rf_equip.hideHeaderView()
                            page = 1
                            presenter?.getEquipDetail()
                        }
                    })
                    setOnQueryCloseListener(onQueryCloseListener = {
                        adapter?.upData(equipBeans)
                        findViewById<UIKitToolbar>(R.id.toolBar).hideSoftKeyboard()
                        false
                    })
                }
                expandSearchView(configBuilder)
            })
        }
    }


    fun onClick(v: View) {
        if (v.id == com.shanhao.huilaidian.ems.nagent.R.id.tv_select) {
            // The panel exists only after updateFilteOptons has run, so until then a toast is
            // shown instead.
            if (filter_view != null) {
                if (filter_view?.visibility == View.GONE) {
                    filter_view?.visibility = View.VISIBLE
                    tv_select.isUp.invoke(true)
                } else {
                    tv_select.isUp.invoke(false)
                    filter_view?.visibility = View.GONE
                }
            } else {
                ToastUtils.toast("没获取到机型号，退出重试")
            }
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun updateEquipCount(equipInfo: EquipCountInfo) {
        tv_total_numm.text = equipInfo.totalNumber.toString()
        // The activated count is derived as total minus unbound, e.g. 10 total and 3 unbound gives
        // 7; a null in either field throws here.
        tv_activities_num.text = (equipInfo.totalNumber!! - equipInfo.unbindNumber!!).toString()
        tv_un_activities_num.text = equipInfo.unbindNumber.toString()
        // The detail list is requested only after the counts arrive, which chains the first page
        // after the count request.
        presenter?.getEquipDetail()
    }

    override fun updateEquipList(beans: List<EquipBean>, totalSize: Int) {
        this.totalSize = totalSize
        // Paging appends to the existing rows; page 1 clears them first so a refresh or new filter
        // does not duplicate rows.
        if (page > 1) {
            this.equipBeans.addAll(beans)
        } else {
            this.equipBeans.clear()
            this.equipBeans.addAll(beans)
        }

        adapter?.upData(this.equipBeans) ?: return
    }

    override fun updateFilteOptons(equipInfos: List<EquipBean>?) {
        // Uses empty FilterOptions if the presenter is missing or returns null; each call adds a
        // new, initially hidden panel to frame_layout.
        filter_view = FilterView(mActivity!!, presenter?.getFilteOptons(equipInfos)
                ?: FilterOptions())
        filter_view?.addOnFilterFinshListener(onFilterFinshListener)
        filter_view?.visibility = View.GONE
        frame_layout.addView(filter_view)
    }

    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        override fun onFilterFinshLsitener(options: FilterOptions) {
            tv_select.isUp.invoke(false)
            // Reset to page 1 so the filtered result replaces the current list rather than
            // appending to it.
            page = 1
            presenter?.updateSelectReqBean(reqBean, options)
            presenter?.getEquipDetail()
        }

    }
}
