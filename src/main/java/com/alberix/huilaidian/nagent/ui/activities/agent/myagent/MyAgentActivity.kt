/*
 * Shows a paged, searchable list of agents and opens a detail screen for a tapped agent. Each load
 * goes through the presenter, which calls back into getReqBean for the current page and search
 * text and then passes the response to updateView. Pull-down resets to page 1 and load-more
 * advances the page. The toolbar search filters the loaded list locally. When that gives an empty
 * result, the full list and its paging state are saved, and the server is queried by the search
 * text instead. Closing the search restores the saved list.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.myagent

import android.view.View
import android.widget.AdapterView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail.AgentTransDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.adapter.AgentAdapter
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils

import kotlinx.android.synthetic.main.activity_my_agent.*

import kotlin.reflect.KProperty1

import net.welvenia.android.uikit.ConfigBuilder

class MyAgentActivity : BaseActivity(), AdapterView.OnItemClickListener, MyAgentView {

    var pressenter: MyAgentPressenter? = null
    var adapter: AgentAdapter? = null
    /**
     * Total count reported by the server; onLoadingMore compares it with the adapter's count to
     * decide whether another page exists.
     */
    var totalSize: Int = 0
    var agenInfos: MutableList<AgentInfo> = ArrayList()
    /**
     * 1-based page sent with each request; updateView replaces the list when it is 1 and appends
     * otherwise.
     */
    var page: Int = 1
    // Full list with its paging state, kept while a server search replaces agenInfos.
    private var fullAgentInfos: MutableList<AgentInfo>? = null
    private var fullPage: Int = 1
    private var fullTotalSize: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_my_agent

    override fun getTitleId(): Int = R.string.comm_my_agent

    /**
     * The search text goes to the phone-number field when StringUtils.isInteger accepts it,
     * otherwise to the name field. For example, a query of all digits searches by phone.
     */
    override fun getReqBean(): AgentReqBean {
        val reqBean = AgentReqBean()
        reqBean.setPage(page)
        val query = toolBar.getSearchView()?.getQuery()?.toString()
        if (StringUtils.isInteger(query ?: ""))
            reqBean.setAgentPhoneNo(query)
        else
            reqBean.setAgentName(query)

        return reqBean
    }

    override fun initView() {
        //代理商列表填充
        adapter = AgentAdapter(this, mutableListOf())
        lv_agent.setAdapter(adapter)
        lv_agent.setOnItemClickListener(this)

        //创建并加载代理商列表
        pressenter = MyAgentPressenter(this)
        // First load runs with page 1 and whatever query the search view holds at that point.
        pressenter?.getAgentTradeList()

        //设置搜索属性
        toolBar.setRightActionIcon(R.drawable.ic_title_search) {
                    var builder: ConfigBuilder<AgentInfo> = ConfigBuilder()
                    builder.setQueryData(agenInfos)
                    builder.setQueryHint("请输入代理商姓名或者电话")
                    builder.setQueryProperty(listOf<KProperty1<AgentInfo, String?>>(AgentInfo::agentName, AgentInfo::agentPhoneNo))
                    builder.setQueryCompleteListener {
                        if (it.isEmpty()) {
                            lv_agent.hideHeaderView()
                            // The state is saved only on the first empty local result, so repeated
                            // searches never overwrite the full list with earlier search results.
                            if (fullAgentInfos == null) {
                                fullAgentInfos = agenInfos
                                fullPage = page
                                fullTotalSize = totalSize
                            }
                            // Page 1 makes updateView replace agenInfos with the server's search
                            // results instead of appending to the saved list.
                            page = 1
                            pressenter?.getAgentTradeList()
                        } else {
                            adapter?.upData(it)
                        }
                        return@setQueryCompleteListener
                    }
                    builder.setOnQueryCloseListener {
                        // Puts back the list, page and total saved before the server search, then
                        // clears the saved copy so the next search saves afresh.
                        fullAgentInfos?.let {
                            agenInfos = it
                            page = fullPage
                            totalSize = fullTotalSize
                            fullAgentInfos = null
                        }
                        adapter?.upData(agenInfos.toList())
                        //收起键盘
                        toolBar.hideSoftKeyboard()
                        return@setOnQueryCloseListener false
                    }

                    toolBar.expandSearchView(builder)
                }

        lv_agent.setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onDownPullRefresh() {
                lv_agent.hideHeaderView()

                page = 1
                pressenter?.getAgentTradeList()
            }

            override fun onLoadingMore() {
                // Example: with 20 rows shown and totalSize 45, the next page is requested; once
                // 45 rows are shown, only the footer is hidden.
                if (adapter?.count ?: 0 < totalSize) {
                    page++
                    pressenter?.getAgentTradeList()
                } else {
                    lv_agent.hideFooterView()
                }
            }
        })
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (CanClickUtils.isCanClick()) {
            var agentInfo = p0?.adapter?.getItem(p2) as AgentInfo
            AgentTransDetailActivity.start(this, agentInfo)
        }
    }

    /**
     * Both indicators are hidden, so either a refresh or a load-more ends here. If the response
     * has no agent list, the shown rows stay as they were and only totalSize is updated, with null
     * read as 0.
     */
    override fun updateView(rsp: AgentRspBean) {
        lv_agent?.hideHeaderView()
        lv_agent?.hideFooterView()
        totalSize = rsp.getTotalSize() ?: 0
        // 成功获取当前代理商信息
        if (rsp.getAgentInfos() != null) {
            if (page == 1)
                agenInfos = rsp.getAgentInfos() ?: ArrayList()
            else
                agenInfos.addAll(rsp.getAgentInfos() ?: ArrayList())

            adapter?.upData(agenInfos)
        }
    }
}
