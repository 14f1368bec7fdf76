/*
 * Lets the user pick one organization from a tree, one level per screen, and hands the choice back
 * to the caller as JSON. initView reads the intent extras and asks SelectOrgPresenter for the
 * children of orgNo. getOrgListsSuccess then fills orgList and the adapter, and the search field
 * filters a copy of that list. Tapping a child that has further levels opens another instance of
 * this activity. Tapping a leaf or the current-org row sets selectOrgInfo and calls updateParams,
 * which ends in isBack. Results from nested screens are passed straight up, so the whole stack
 * closes together.
 */
package com.alberix.huilaidian.nagent.ui.activities.selectorg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AgentMode
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.adapter.OrgAdapter
import com.alberix.huilaidian.nagent.util.CanClickUtils

import kotlinx.android.synthetic.main.activity_select_org_items.*

import net.welvenia.android.uikit.ConfigBuilder

class SelectOrgItemActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the children of the current organization as last loaded; the adapter, search and
     * selection loops all read from it.
     */
    var orgList = mutableListOf<OrgInfo>()
    var orgAdapter: OrgAdapter? = null
    var isAllSelect: Boolean = false
    private var orgNo: String? = null
    private var paramInterface: ParamInterface? = null
    private var agentMode: String? = null
    private var selectType: Int = 0
    private var pressenter: SelectOrgInterface? = null
    private var currOrgInfo: OrgInfo = OrgInfo()//当前机构信息
    private var selectOrgInfo: OrgInfo = OrgInfo()//被选中机构信息
    override fun getLayoutId(): Int = R.layout.activity_select_org_items

    override fun getTitleId(): Int = R.string.comm_select_org

    override fun initView() {
        orgList = mutableListOf()
        orgNo = intent.getStringExtra("orgNo")
        agentMode = intent.getStringExtra("agentMode")
        // Falls back to the merchant-transaction type when the caller supplied no selectType.
        selectType = intent.getIntExtra("selectType", SelectOrgType.TYPE_MERCHANT_TRANS.code)
        pressenter = SelectOrgPresenter(this)
        paramInterface = ParamPresenter(this)
        orgAdapter = OrgAdapter(this, mutableListOf())
        list_item.adapter = orgAdapter
        list_item.onItemClickListener = this
        img_is_next.setOnClickListener(this)
        line_select.setOnClickListener(this)

        // Starts the load now, but the views are filled only when the presenter's callback runs,
        // after initView has returned.
        getItem(orgNo)
        toolBar.apply {
            setRightActionIcon(R.drawable.ic_title_search) {
                expandSearchView(configBuilder = ConfigBuilder<OrgInfo>().apply {
                    // Search works on a snapshot of orgList taken when the icon is tapped and
                    // matches only on orgName.
                    setQueryData(orgList.toList())
                    setQueryHint("请输入搜索内容")
                    setQueryProperty(listOf(OrgInfo::orgName))
                    setQueryCompleteListener {
                        orgAdapter?.upData(it)
                    }
                    // Closing search puts the full list back in the adapter and hides the
                    // keyboard.
                    setOnQueryCloseListener {
                        orgAdapter?.upData(orgList)
                        toolBar.hideSoftKeyboard()
                        false
                    }
                })
            }
        }
    }


    /**
     * A result is set only once something has been selected, serialized with Gson under the key
     * "OrgInfo"; otherwise the screen just finishes.
     */
    override fun isBack(): Boolean {
        if (selectOrgInfo.orgNo != null) {
            Intent().apply {
                putExtra("OrgInfo", Gson().toJson(selectOrgInfo))
            }.let {
                setResult(ResultCode.RESULT_CODE_SELECT_ORG, it)
            }
        }
        finish()
        return false
    }

    /**
     * Any returned data, whatever the request code, becomes this screen's result and the screen
     * finishes, so a choice made deep in the tree travels back up through every level.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.run {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onClick(p0: View?) {
        //限制用户疯狂点击
        if (CanClickUtils.isCanClick()) {
            when (p0?.id) {
                com.shanhao.huilaidian.ems.nagent.R.id.line_select,
                com.shanhao.huilaidian.ems.nagent.R.id.tv_select,
                com.shanhao.huilaidian.ems.nagent.R.id.img_is_next -> {
                    // Chooses the current organization itself rather than one of its children.
                    updateSelectAll(true)
                    updateParams()
                }
            }

        }
    }

    /**
     * Copies the header fields into currOrgInfo so that choosing the current organization can
     * return them, then replaces the list contents.
     */
    private fun getOrgListsSuccess(param: OrgRspParam) {
        item_name.text = param.currOrgName
        currOrgInfo.orgName = param.currOrgName
        currOrgInfo.orgNo = param.currOrgNo
        currOrgInfo.isLeaf = param.isLeaf  //是否为叶子节点
        currOrgInfo.needLast = param.needLast
        currOrgInfo.platformCode = param.platformCode
        // The current-org row is hidden only for income selection when the org cannot be chosen
        // but has children, or when agentMode equals the agent code. For example,
        // isCanSelect=false with isNext=true gives GONE. Merchant-trans selection always shows the
        // row.
        line_select.visibility = if (selectType == SelectOrgType.TYPE_INCOME.code && (!param.isCanSelect && param.isNext || agentMode == AgentMode.AGENT.agentModeCode)) View.GONE else View.VISIBLE
        orgList?.clear()
        param.orgInfos?.forEach { info ->
            orgList?.add(info)
        }
        orgAdapter?.upData(orgList)
    }

    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        finish()
    }

    /**
     * @param isAll
     * 是否是当前机构
     */
    private fun updateSelectAll(isAll: Boolean) {
        // Passing true marks the current-org row and clears every child's isSelect; passing false
        // only resets the row's icon.
        isAllSelect = isAll
        if (isAllSelect) {
            // Shares the same object rather than a copy.
            selectOrgInfo = currOrgInfo
            img_is_next.setImageResource(R.mipmap.ic_select_true)
            orgList?.forEach { info ->
                info.isSelect = false
            }
            orgAdapter?.notifyDataSetChanged()
        } else
            img_is_next.setImageResource(R.mipmap.ic_select_false)
    }

    /**
     * Merchant-trans returns at once. Income selection first fetches income parameters for the
     * chosen orgNo and returns only when that callback runs. Any other type code does nothing.
     */
    private fun updateParams() {
        when (selectType) {
            SelectOrgType.TYPE_MERCHANT_TRANS.code -> {
                isBack()
            }
            SelectOrgType.TYPE_INCOME.code -> {
                paramInterface?.getIncomeParamInfo(selectOrgInfo.orgNo) {
                    isBack()
                }
            }
        }
    }

    /**
     * Items with further levels open one level down; leaf items toggle their selection, clear all
     * other items and submit right away.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        //限制用户疯狂点击
        if (CanClickUtils.isCanClick()) {
            val orgInfo = p0?.adapter?.getItem(p2) as OrgInfo
            if (orgInfo.isNext) {
                // The child screen keeps the same selectType, and its result comes back through
                // onActivityResult.
                start(mActivity, orgInfo.orgNo, selectType, "2")
            } else {
                orgList?.forEach { info ->
                    if (info.orgNo == orgInfo.orgNo) {
                        orgInfo.isSelect = !orgInfo.isSelect
                        if (orgInfo.isSelect)
                            selectOrgInfo = info
                    } else {
                        info.isSelect = false
                    }
                }
                orgAdapter?.notifyDataSetChanged()
                // A child is now chosen, so the current-org row is unmarked.
                updateSelectAll(false)
                updateParams()
            }
        }
    }

    /**
     * Loads the children of orgNo under the current agentMode and routes the response to
     * getOrgListsSuccess.
     */
    fun getItem(orgNo: String?) {
        pressenter?.getOrg(orgNo, agentMode) { param ->
            getOrgListsSuccess(param)
        }
    }

    companion object {
        /**
         * Opens the screen for a result with request code 1001; nothing happens when mActivity is
         * null.
         */
        fun start(mActivity: Activity?, orgNo: String?, selectType: Int = SelectOrgType.TYPE_MERCHANT_TRANS.code, agentMode: String? = null) {
            val intent = Intent(mActivity, SelectOrgItemActivity::class.java)
            intent.putExtra("orgNo", orgNo)
            intent.putExtra("agentMode", agentMode)
            intent.putExtra("selectType", selectType)
            mActivity?.startActivityForResult(intent, 1001)
        }
    }
}
