/*
 * Lets the user pick an organisation by moving down a hierarchy one level per screen. initView
 * asks the presenter for the children of the orgNo extra. getOrgListsSucc then refills orgList in
 * place, which the adapter shares, and records the level's own org. An entry with further levels
 * opens another instance with request code 1001. A leaf entry, or the select-all toggle, ends in
 * isBack, which returns the choice as JSON under "OrgInfo" with result code 1002. onActivityResult
 * passes any child result up and finishes, so a choice made deep down closes every level above it.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.OrgAdapter
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.widget.SearchTitleBarView
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import kotlinx.android.synthetic.main.activity_select_org_items.*

class SelectOrgItemActivity : BaseActivity(), SelectOrgView, AdapterView.OnItemClickListener, View.OnClickListener {
    // currOrgInfo is this level's own org from the response; selectOrgInfo is what isBack returns.
    private val currOrgInfo = OrgInfo()
    private val selectOrgInfo = OrgInfo()
    // True means the whole current org is chosen instead of one child.
    var isAllSelect = false
    private var orgList: MutableList<OrgInfo>? = null
    private var orgNo: String? = null
    private var orgAdapter: OrgAdapter? = null
    private var pressenter: SelectOrgPressenter? = null
    override fun initView() {
        orgList = ArrayList()
        orgNo = intent.getStringExtra("orgNo")
        pressenter = SelectOrgPressenter(this)
        // The adapter gets the same list instance, so clearing and adding to it plus
        // notifyDataSetChanged is enough to refresh.
        orgAdapter = OrgAdapter(applicationContext, orgList!!);
        list_item.adapter = orgAdapter;
        list_item.onItemClickListener = this
        img_is_next.setOnClickListener(this);


        getItem(orgNo)


        search_view.setTextChangeListenr(object : SearchTitleBarView.OnTextValueChangListener {
            override fun onTextValueChange(value: String) {
                // An empty query restores the full list through upData instead of filtering.
                if (StringUtils.isEmpty(value)) {
                    if (orgAdapter != null) {

                        if (orgList!!.size == 0) {
                            tv_no_data.visibility = View.VISIBLE
                        } else {
                            tv_no_data.visibility = View.GONE
                            orgAdapter!!.upData(orgList)
                        }
                    }
                } else {
                    if (orgAdapter != null) {
                        // The filtered count comes back through the update callback below, which
                        // toggles tv_no_data.
                        orgAdapter!!.getFilter().filter(value)
                    }
                    TLog.d(TAG, ".onTextChanged", "跟新")
                }
            }
        })
        if (orgAdapter != null) {
            orgAdapter!!.setUpdateOutViewInterface(object : UpdateOutViewInterface {
                override fun update(size: Int) {
                    if (size == 0) {
                        tv_no_data!!.visibility = View.VISIBLE
                    } else {
                        tv_no_data!!.visibility = View.GONE
                    }

                }
            })
        }


    }

    fun getItem(orgNo: String?) {
        if (pressenter != null) {
            pressenter!!.getOrg(orgNo)
        }
    }


    override fun getOrgListsSucc(param: OrgRspParam) {
        item_name.text = param.currOrgName
        currOrgInfo.orgName = param.currOrgName
        currOrgInfo.orgNo = param.currOrgNo
        // Cleared first so that a repeated response replaces entries instead of adding duplicates.
        if (orgList != null) {
            orgList!!.clear()
        }
        val orgInfos = param.orgInfos
        if (orgInfos != null) {
            for (info in orgInfos) {
                if (orgList != null) {
                    orgList!!.add(info)
                }
            }
        }
        if (orgAdapter != null) {
            orgAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Toggles whole-org selection and returns at once with the new state.
            R.id.line_real_name, com.shanhao.huilaidian.ems.nagent.R.id.img_is_next -> {
                updateSelectAll(!isAllSelect)
                isBack()
            }
        }
    }


    // With select-all on, the current org is returned. Otherwise, when the current org has no next
    // level, the last selected list entry is used; onItemClick keeps at most one selected. Always
    // finishes and returns false.
    override fun isBack(): Boolean {
        if (isAllSelect == true) {
            selectOrgInfo.orgNo = currOrgInfo.orgNo
            selectOrgInfo.orgName = currOrgInfo.orgName
        } else {
            if (!currOrgInfo!!.isNext()) {
                if (orgList != null) {
                    for (info in orgList!!) {
                        if (info.isSelect()) {
                            selectOrgInfo.orgName = info.orgName
                            selectOrgInfo.orgNo = info.orgNo
                        }
                    }
                }
            }
        }
        // If nothing was chosen, no result is set, but the screen still closes.
        if (selectOrgInfo.orgNo != null) {
            val intent = Intent()
            intent.putExtra("OrgInfo", Gson().toJson(selectOrgInfo))
            setResult(1002, intent)
        }
        finish()
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a child that returned data closes this level; backing out of a child without a
        // result leaves this screen open.
        if (null != data) {
            // Forwards the child's code unchanged, so 1002 and its OrgInfo reach the first caller.
            setResult(resultCode, data)
            finish()
        }
    }

    private fun updateSelectAll(isAll: Boolean) {
        isAllSelect = isAll
        // Selecting all clears every single-entry selection, so isBack cannot mix both kinds of
        // choice.
        if (isAll == true) {
            img_is_next!!.setImageResource(R.mipmap.ic_select_true)
            if (orgList != null) {
                for (info in orgList!!) {
                    info.setSelect(false)
                }
            }
            if (orgAdapter != null) {
                orgAdapter!!.notifyDataSetChanged()
            }
        } else {
            img_is_next.setImageResource(R.mipmap.ic_select_false)
        }
    }

    // A failed load closes the screen after the base handling.
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        finish()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        // The item is read from the adapter, which may hold a filtered list, so position i matches
        // the row on screen.
        val orgInfo = adapterView?.adapter?.getItem(i) as OrgInfo
        //部门选择
        if (orgInfo.isNext) {
            // Drills one level down; its result comes back through onActivityResult.
            start(mActivity, orgInfo.orgNo)
        } else {
            if (orgList != null) {
                for (info1 in orgList!!) {
                    // Single choice: the tapped org toggles and all others are cleared. Tapping an
                    // already selected row deselects it, so isBack finds nothing to return.
                    if (info1.orgNo == orgInfo.orgNo) {
                        info1.setSelect(!info1.isSelect)
                    } else {
                        info1.setSelect(false)
                    }
                }
            }
            if (orgAdapter != null) {
                orgAdapter!!.notifyDataSetChanged()
            }
            // Choosing one entry turns whole-org selection off.
            updateSelectAll(false)
            isBack()
        }
    }

    companion object {
        fun start(mActivity: Activity?, orgNo: String?) {
            val intent = Intent(mActivity, SelectOrgItemActivity::class.java)
            intent.putExtra("orgNo", orgNo)
            // Request code 1001; a null activity starts nothing.
            mActivity?.startActivityForResult(intent, 1001)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_org_items
    }

    override fun getTitleId(): Int {
        return R.string.comm_select_org
    }
}
