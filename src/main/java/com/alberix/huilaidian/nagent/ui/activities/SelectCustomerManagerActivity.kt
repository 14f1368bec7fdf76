/*
 * Lets the user pick one organization from a list passed in as JSON and returns the choice as an
 * activity result. start serializes the OrgInfo list into an extra and launches with request code
 * 1000. initView parses the list into unselected SelectBean items held in selectOperatorBeans,
 * which the adapter and the toolbar search both use. Search filters on name and swaps the adapter
 * data, and closing the search restores the full list. A tap records the name and code and calls
 * finish, which goes through isBack to set the result.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.util.CanClickUtils
import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.toast

/**
 *选择客户经理
 */
class SelectCustomerManagerActivity : BaseActivity(), AdapterView.OnItemClickListener  {
    var mccAdapterNew: MCCAdapterNew?=null
    var selectName:String?=null
    var selectCode:String?=null
    var selectOperatorBeans:MutableList <SelectBean>?=null
    /**
     * A null orgNoList is serialized as the JSON "null", which initView parses back to null,
     * giving an empty list.
     */
    fun start(activity: Activity,orgNoList: List<OrgInfo>?) {
        val intent = Intent(activity, SelectCustomerManagerActivity::class.java)
        intent.putExtra("orgNoList",Gson().toJson(orgNoList))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) //清除top
        activity.startActivityForResult(intent, 1000)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_operating_items
    }

    override fun initView() {
        val listView: ListView = findViewById(R.id.list_item)
        val orgNoListJson =intent.getStringExtra("orgNoList")
        // The TypeToken keeps OrgInfo as the element type; with a raw List, Gson would produce map
        // elements instead.
        var orgNoList :List<OrgInfo>? =Gson().fromJson<List<OrgInfo>>(orgNoListJson,object : TypeToken<List<OrgInfo>>() {}.type)
         selectOperatorBeans = arrayListOf()
        // Each OrgInfo becomes an unselected SelectBean with name = orgName and itemCode = orgNo,
        // in the same order.
        orgNoList?.iterator()?.forEach {
            val selectBean= SelectBean()
            selectBean.name=it.orgName
            selectBean.itemCode=it.orgNo
            selectBean.isSelect=false
            selectOperatorBeans?.add(selectBean)
        }

        mccAdapterNew = MCCAdapterNew(mActivity as Context, selectOperatorBeans ?: arrayListOf())
        listView.adapter = mccAdapterNew
        listView.setOnItemClickListener(this)

        findViewById<UIKitToolbar>(R.id.toolBar).setRightActionIcon(R.drawable.ic_title_search) { anchor: View ->
            val builder = ConfigBuilder<SelectBean>()
            builder.setQueryHint("请输入搜索内容")
            // Search works on a copy of the current list, and matching uses only the name
            // property.
            builder.setQueryData(selectOperatorBeans?.toList() ?: listOf())//设置过滤的集合
            builder.setQueryProperty(listOf(SelectBean::name))//设置过滤的属性（如果是集合泛型实体对象则指定泛型属性）
            //变化监听
            builder.setQueryCompleteListener { query: List<SelectBean> -> updateMccAdapterNew(query.toMutableList()) }
            //监听关闭的时机
            builder.setOnQueryCloseListener {
                hideSoftKeyboard(anchor)
                // Closing the search puts the full, unfiltered list back into the adapter.
                updateMccAdapterNew(selectOperatorBeans ?: arrayListOf())
                false
            }
            findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(builder)
        }
    }

    private fun updateMccAdapterNew(newData: MutableList<SelectBean>) {
        // Only a non-empty result is pushed to the adapter; an empty one just shows tv_no_data.
        if (newData.size == 0) {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            mccAdapterNew?.upData(newData)
        }
    }

    override fun getTitleId(): Int {
        return R.string.comm_select_customer_manager
    }

    /**
     * Every finish call runs isBack first, so a selection made before closing is always set as the
     * result.
     */
    override fun finish() {
        isBack()
        super.finish()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!CanClickUtils.isCanClick()) {
            return
        }
        // The item is read from the adapter, so while a search is active the position refers to
        // the filtered rows.
        val mData = parent!!.adapter.getItem(position) as SelectBean
        mData.isSelect= true
        selectName=mData.name
        selectCode=mData.itemCode
        // Other beans are cleared by comparing names, so any bean whose name equals the tapped one
        // keeps its current flag.
        for (selectBean in selectOperatorBeans!!) {
            if (selectBean.name!=mData.name) {
                selectBean.isSelect= false
            }
        }
        mccAdapterNew?.notifyDataSetChanged()
        finish()
    }
    /**
     * Shows the code and reason as "code:reason" and then closes. A result is set only if a choice
     * was already made.
     */
    override fun onFail(code: String?, reason: String?) {
        toast("$code:$reason")
        this.finish()
    }
    override fun isBack(): Boolean {
        // With no selection, setResult is not called and the caller gets the default result.
        // selectCode is added only when it is non-null.
        if (selectName != null) {
            Intent().apply {
                putExtra("selectName", selectName)
                selectCode?.let { putExtra("selectCode", it) }
                setResult(ResultCode.RESULT_CODE_SELECT_CUSTOMER_MANAGER, this)
            }
        }
        return true
    }

}
