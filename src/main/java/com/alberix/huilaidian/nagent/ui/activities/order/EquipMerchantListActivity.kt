/*
 * Shows a paged list of merchants fetched through the presenter, with pull-to-refresh, load-more,
 * local search and an empty-state button for merchant entry. initView wires the views and then
 * calls refreshList, which sends the current page and keyword to the presenter. The presenter
 * answers through onGetMrchListsSuccess or onGetMrchListsError. Those callbacks rebuild or extend
 * mMrchInfos and submit it to the adapter. The fields mPage and isLoadMore carry state between a
 * request and its callback, deciding which page is asked for and whether refresh or load-more is
 * finished.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListView
import com.alberix.huilaidian.nagent.ui.adapter.EquipMerchantListAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_equip_merchant_list.*

import net.welvenia.android.uikit.ConfigBuilder

class EquipMerchantListActivity : BaseActivity(), IEquipMrchRegListView {

    private lateinit var mPresenter: IEquipMrchRegListPresenter

    /**
     * Holds every page loaded so far; a page-1 response clears it before adding, and the adapter
     * is handed this same list.
     */
    internal var mMrchInfos: MutableList<MrchantBean>? =
        ArrayList()

    private val mAdapter: EquipMerchantListAdapter =
        EquipMerchantListAdapter()

    private var mAutoSearch: Disposable? = null
    /**
     * One-based page sent with the next request; isLoadMore() raises it before a load-more and the
     * error callback lowers it back.
     */
    internal var mPage = 1
    /**
     * Total count from the latest response, or 0 when the response omits it.
     */
    private var mTotalSize: Int = 0
    /**
     * True while the pending request appends a page; the callbacks use it to choose finishLoadMore
     * or finishRefresh.
     */
    private var isLoadMore: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_equip_merchant_list

    override fun getTitleId(): Int = R.string.nagent_equip_merchant_list_title

    override fun initView() {
        mPresenter = OrderPresenterFactory.getEquipMrchRegListPresenter(this)
        initTitleBar()

        // Both callbacks hide this progress, so it stays up until the first refreshList below gets
        // an answer.
        showProgress("")
        swipe_container.setOnRefreshListener {
            mPage = 1
            isLoadMore = false
            refreshList(toolBar.searchView?.query?.toString())
        }
        swipe_container.setOnLoadMoreListener {
            // The method call also increments mPage, so it must run only once per load-more
            // gesture.
            if (isLoadMore()) {
                isLoadMore = true
                refreshList(toolBar.searchView?.query?.toString())
            } else {
                swipe_container.finishLoadMore(1000, true, true)
            }
        }
        btnEmptyAction.onClick {
            startActivity(Intent(this, MerchantEnterActivity::class.java))
        }
        initListView()

        refreshList()
    }

    // Advances to the next page when more items remain to be loaded
    private fun isLoadMore(): Boolean {
        // Compares against the adapter's items, which may be search results; for example, 20 shown
        // of 45 returns true and moves mPage from 1 to 2.
        val isLoad = mAdapter.itemCount < mTotalSize
        if (isLoad) mPage++
        return isLoad
    }

    private fun initTitleBar() {
        toolBar.setRightActionIcon(R.drawable.ic_title_search) {
            val builder = ConfigBuilder<MrchantBean>()
            // Search filters a copy of the merchants loaded so far, matching on name and phone
            // number.
            builder.setQueryData(mMrchInfos?.toList())
            builder.setQueryHint("输入商户名称或联系方式")
            builder.setQueryProperty(listOf(MrchantBean::mrchName, MrchantBean::mrchPhoneNo))
            builder.setQueryCompleteListener {
                // Local matches are shown directly; with no match, the query text is sent to the
                // server as a keyword starting again from page 1.
                if (it.isNotEmpty()) {
                    mAdapter.submitList(it)
                    mAdapter.notifyDataSetChanged()
                } else {
                    mPage = 1
                    isLoadMore = false
                    refreshList(toolBar.searchView?.query?.toString())
                }
            }
            builder.setOnQueryCloseListener {
                // Closing search shows the full loaded list again.
                mAdapter.submitList(mMrchInfos)
                mAdapter.notifyDataSetChanged()
                toolBar.hideSoftKeyboard()
                false
            }
            toolBar.expandSearchView(builder)
        }
    }

    private fun initListView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        rvList.addItemDecoration(
            DividerItemDecoration(this, LinearLayout.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_device_bill_list))
            }
        )

        mAdapter.onItemClickListener = { pos ->
            mAdapter.currentList.getOrNull(pos)?.let {
                EquipOrderInfoActivity.start(this, it)
            }
        }


        tvEmptyMsg.text = "没有找到对应商户"
        btnEmptyAction.text = "前往进件"
        btnEmptyAction.visibility = View.VISIBLE
        btnEmptyAction.onClick {
            // Only a user that exists and reports not signed is stopped; with no user the entry
            // screen still opens.
            if (AppConfig.user?.notSignOrg() == true) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@onClick
            }
            startActivity(Intent(this, MerchantEnterActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (null != mAutoSearch && !mAutoSearch!!.isDisposed) {
            mAutoSearch?.dispose()
        }
        mPresenter.onDestroy()
    }

    override fun onGetMrchListsError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
        if (isLoadMore) {
            // Undoes the increment made by isLoadMore() so the next load-more asks for the same
            // page again.
            mPage--
            swipe_container.finishLoadMore(false)
        } else {
            swipe_container.finishRefresh(false)
        }
    }

    override fun onGetMrchListsSuccess(resp: MrchRegMrchListsResp) {
        hideProgress()
        val list: List<MrchantBean>? = resp.respDetail?.mrchInfos
        // Total size is taken even when the response is not successful.
        mTotalSize = resp.respDetail?.totalSize ?: 0

        if (resp.isSuccess) {
            // For example, page 1 with 20 items replaces the list, and page 2 with 20 more grows
            // it to 40.
            if (mPage == 1) {
                mMrchInfos?.clear()
            }
            list?.forEach {
                mMrchInfos?.add(it)
            }
            mAdapter.submitList(mMrchInfos)
            mAdapter.notifyDataSetChanged()
        }
        // Runs even for an unsuccessful response, so the empty view reflects whatever was already
        // loaded.
        notifyEmptyView(mMrchInfos?.size ?: 0)
        if (!isLoadMore) swipe_container.finishRefresh(500)

        // With 40 loaded of 45, load-more stays available; at 45 of 45 the footer is marked as
        // having no more data.
        if ((mMrchInfos?.size ?: 0) < mTotalSize) {
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishLoadMore(500, true, true)
        }
    }

    private fun notifyEmptyView(size: Int) {
        if (size == 0) {
            llListEmptyView.visibility = View.VISIBLE
            swipe_container.visibility = View.GONE
        } else {
            llListEmptyView.visibility = View.GONE
            swipe_container.visibility = View.VISIBLE
        }
    }

    fun refreshList(word: String? = null) {
        // Clears any earlier no-more-data state before each request; the success callback sets it
        // again from the new totals.
        swipe_container.setNoMoreData(false)
        mPresenter.getMrchRegMrchLists {
            page = mPage
            keyword = word
        }
    }
}
