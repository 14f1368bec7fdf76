/*
 * Shows a paged list of exchanged gifts and lets the user filter it by exchange state, time range
 * and exchange code, scan a code to verify, or open an item's detail. Every reload goes through
 * the same path: a refresh of swipe_container calls getFirstPage, which resets paging and calls
 * getGoodList, and updateListData merges the answer into gooddata. Loading more pages goes through
 * isLoadMore, which moves mPage forward before the request; getGoodList moves it back if the
 * request fails. reqParam is one shared request object, so each filter writes into it and the next
 * request reads it.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeState
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.scan.SCAN_EXCHANGE_CODE_TYPE
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.adapter.ExchangeGoodAdapter
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.updateDisplayTimeView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlin.reflect.KProperty1

import kotlinx.android.synthetic.main.activity_exchange_gift_list.*

class ExchangeGiftListActivity : BaseListActivity() {

	override fun getLayoutId(): Int = R.layout.activity_exchange_gift_list

	override fun getTitleId(): Int = R.string.comm_exchange_gift

	private val mAdapter = ExchangeGoodAdapter()
	private val gooddata = mutableListOf<ExchangeGood>()
	private var mTotalSize = 0
	private var mPage = 1 // 页面下标
	// Holds the filters between requests; the state, time and code fields stay set until a handler
	// overwrites them.
	private val reqParam = ExchangeGoodsListReqParam()
	private var exchangeGoodImpl: ExchangeGoodInterface? = null
	// Tells the failure branch of getGoodList and updateListData whether the current request is a
	// next-page load or a first-page refresh.
	private var isLoadMore = false

	override fun initView() {
		exchangeGoodImpl = ExchangeGoodsImpl(this)

		val manager = LinearLayoutManager(this)
		recyclerView.layoutManager = manager
		recyclerView.adapter = mAdapter
		mAdapter.setOnItemClickListener(object : ExchangeGoodAdapter.OnItemClickListener {
			override fun onItemClick(v: View, data: ExchangeGood?, position: Int) {
				gotoDetail(data?.exchangeId ?: "")
			}
		})

		// 扫码核销
		lineVerify.onClick {
			ScanActivity.start(
				this, "扫码核销",
				"将条码/二维码放入框中", SCAN_EXCHANGE_CODE_TYPE
			)
		}

		// 时间选择器
		select_time.onClick {
			// 显示时间段选择器
			showTimeInterval()
		}

		// 交易状态
		addSelectClick(select_tradeState, resources.getStringArray(R.array.arr_ExchangeState)) {
			// The picked index maps to a state code, so index 1 sends UN_VERIFY; an index beyond 2
			// sends -1.
			reqParam.writeOffStatus = when (it) {
				0 -> ExchangeState.ALL.code
				1 -> ExchangeState.UN_VERIFY.code
				2 -> ExchangeState.VERIFY_SUCCESS.code
				else -> -1
			}
			swipe_container.autoRefresh()
		}

		initSearch()

		imgSearch.onClick {
			lineSelect.visibility = View.GONE
		}
		tvCancel.onClick {
			search_v.setQuery("", false)
			lineSelect.visibility = View.VISIBLE
			hideSoftKeyboard(it)
			swipe_container.autoRefresh()
		}

		swipe_container.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(it: RefreshLayout) {
				getFirstPage()
			}
		})

		// 加载更多
		swipe_container.setOnLoadMoreListener(object : OnLoadMoreListener {
			override fun onLoadMore(it: RefreshLayout) {
				if (isLoadMore()) {
					isLoadMore = true
					getGoodList()
				} else {
					swipe_container.finishLoadMore(1000, true, true)
				}
			}
		})
		// The list opens filtered to unverified items, and the label, request field and
		// selectState are kept in step here.
		select_tradeState.text = "未核销"
		reqParam.writeOffStatus = ExchangeState.UN_VERIFY.code
		selectState = 1
		// Also starts the first load, because updateDisplayView triggers autoRefresh.
		updateDisplayView()
	}

	override fun updateDisplayView() {
		updateDisplayTimeView(select_time, mStartTime, mEndTime, mIsMonthMode)
		swipe_container.autoRefresh()
	}

	private fun getFirstPage() {
		mPage = 1;
		isLoadMore = false
		getGoodList()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only a result carrying EXCHANGE_RESP_CODE reloads the list; other results change
		// nothing.
		if (resultCode == EXCHANGE_RESP_CODE) {
			// 刷新列表
			swipe_container.autoRefresh()
		}
	}

	private fun gotoDetail(coinsGetCode: String?) {
		exchangeGoodImpl?.getExchangeGoodsDetail(coinsGetCode ?: "") {
			when (it) {
				// If the detail request returns null, nothing happens and no screen opens.
				null -> {
				}
				else -> getExchangeGoodDetail(it)
			}
		}
	}

	private fun getExchangeGoodDetail(detail: ExChangeGoodRspParam) {
		ExchangeGiftDetailActivity.start(this, detail)
	}

	private fun initSearch() {
		val sourceSearch = listOf<KProperty1<ExchangeGood, String?>>(
			ExchangeGood::exchangeCode
		)

		println("BusinessVerifyListActivity" + "initSearch >>> in ")
		search_v.initSearchBar(gooddata, sourceSearch,
			callback = { it ->
				println("BusinessVerifyListActivity.initSearch >>> callback ${it.size}")
				if (it.isNotEmpty()) {
					// A non-empty local match replaces the shown list without a network call. An
					// empty match reloads from the server instead, and getGoodList then sends the
					// query as exchangeCode.
					mAdapter.submitList(it)
				} else {
					swipe_container.autoRefresh()
				}
			}
		)
	}

	private fun getGoodList() {
		val query = search_v.getQuery().toString()
		reqParam.currentPage = mPage
		// An empty query is sent as null, which leaves the code filter off.
		reqParam.exchangeCode = if (query.isEmpty()) null else query
		setReqTime()
		exchangeGoodImpl?.getExchangeGoodsList(reqParam) {
			it?.let { goodList ->
				updateListData(goodList)
			} ?: run {
				if (isLoadMore) {
					// Moves back the page that isLoadMore moved forward, so the next try asks for
					// the same page again.
					mPage--
					swipe_container.finishLoadMore(false)
				} else {
					swipe_container.finishRefresh(false)
				}
			}
		}
	}

	private fun setReqTime() {
		val displayFormat = if (mIsMonthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
		reqParam.exchangeStartDate = displayFormat.format(mStartTime.time)
		// With no end time set, exchangeEndDate is sent as null.
		reqParam.exchangeEndDate = mEndTime?.let { displayFormat.format(it.time) }
	}

	private fun updateListData(rspParam: ExChangeGoodListRspParam) {
		mTotalSize = rspParam.total
		// A first-page answer replaces the old items; later pages are appended.
		if (mPage == 1) {
			gooddata.clear()
		}
		rspParam.exchangeGoodsInfoList?.forEach { it -> gooddata.add(it) }
		notifyEmptyView(gooddata.size == 0)
		mAdapter.submitList(gooddata)
		mAdapter.notifyDataSetChanged();

		if (!isLoadMore) {
			swipe_container.finishRefresh(500)
		}
		// With total 25 and 20 items loaded, load-more stays enabled; once 25 are loaded, it is
		// marked as having no more data.
		if (gooddata.size < mTotalSize) {
			swipe_container.finishLoadMore(500, true, false)
		} else {
			swipe_container.finishLoadMore(500, true, true)
		}
	}

	/**
	 * @return true即可加载更多
	 */
	private fun isLoadMore(): Boolean {
		// Compares the adapter's count with the server total, and moves mPage forward as a side
		// effect. A true result therefore has to be followed by a request for the new page.
		if (mAdapter.itemCount < mTotalSize) {
			mPage++
			return true
		}
		return false
	}

	private fun notifyEmptyView(isEmpty: Boolean) {
		if (isEmpty) {
			lineEmpty.visibility = View.VISIBLE
			swipe_container.visibility = View.GONE
		} else {
			lineEmpty.visibility = View.GONE
			swipe_container.visibility = View.VISIBLE
		}
	}

}
