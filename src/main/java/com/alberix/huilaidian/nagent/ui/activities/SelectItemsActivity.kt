/*
 * Lets the user pick either a bank name or an entry from a three-level category list read through
 * MccDaoUtils, and hands the pick back as an activity result. initView reads the launch extras
 * (type, level, levelName) and fills one ListView: bank mode and level 2 use SelectBean rows in
 * mccAdapterNew, while levels 0 and 1 use plain strings in mccAdapter. Tapping a level 0 or 1 row
 * opens another instance one level deeper for a result. A final pick stores selectName and
 * itemCode, and isBack copies them into the result whenever the screen finishes. When a deeper
 * screen returns RESULT_CODE_SELECT_ITEM, onActivityResult takes its values and finishes, so the
 * pick travels back up through every open level.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.thinkingdata.android.runtime.TDAdapterViewItemAspect
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.common.Constants.Companion.KEY_IS_OPEN_ALL_BANK
import com.alberix.huilaidian.nagent.common.Constants.SelectType.Companion.TYPE_BANK
import com.alberix.huilaidian.nagent.common.Constants.SelectType.Companion.TYPE_SUBBRANCH
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapter
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.TLog
import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar
import java.util.Comparator

class SelectItemsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Names currently backing the list: bank names in bank mode, category names otherwise. The
     * search close handlers restore the display from it.
     */
    var mccList: MutableList<String>? = null
    var mccAdapter: MCCAdapter? = null
    var mccAdapterNew: MCCAdapterNew? = null
    /**
     * Full row list for bank mode and level 2. It is used to clear other rows' flags on a tap and
     * to restore the list after a search.
     */
    var selectOperatorBeans: MutableList<SelectBean>? = null
    var level = 0
    var levelName: String? = null
    var type: String? = null
    /**
     * Pending result. isBack returns a result only while this is non-null; itemCode is optional.
     */
    var selectName: String? = null
    var itemCode: String? = null

    override fun getLayoutId() = R.layout.activity_select_operating_items

    /**
     * The search icon is set for every type, but only the level branches of initView attach an
     * action to it.
     */
    private fun setBarTitleTxt(type: String?) {
        val title = if (TYPE_BANK == type) {
            getString(R.string.comm_select_bank)
        } else if (TYPE_SUBBRANCH == type) {
            getString(R.string.comm_select_bank_subbranch)
        } else {
            getString(R.string.comm_operating_items)
        }
        //显示搜索按钮
        findViewById<UIKitToolbar>(R.id.toolBar)?.setRightActionIcon(R.drawable.ic_title_search)
        setBarTitle(title)
    }

    override fun initView() {
        //获取Listview
        val gridViewModeSelectItemCategory = findViewById<ListView>(R.id.list_item)
        //初始化
        level = intent.getIntExtra("level", 0)
        levelName = intent.getStringExtra("levelName")
        type = intent.getStringExtra("type")

        setBarTitleTxt(type)

        if (TYPE_BANK == type) {
            val bankEntryJson = intent.getStringExtra("bank")
            val bankEntry = Gson().fromJson(bankEntryJson, BankEntry::class.java)
            // Either every bank in the local table is listed, or only the ids saved for the
            // current phone number.
            if (KEY_IS_OPEN_ALL_BANK) {
                val allBank = BankNameDaoUtils.queryAllBank()
                // sort banks by numeric bank id
                allBank.sortWith(Comparator { o1, o2 -> o1!!.cuP_BANK_ID.toLong().compareTo(o2!!.cuP_BANK_ID.toLong()) })
                // Keeps the first occurrence of each name in sorted order, so names A, B, A become
                // A, B.
                mccList = ArrayList()
                for (mcc in allBank) {
                    if (mccList!!.none { it == mcc.cuP_BANK_NAME }) {
                        mccList?.add(mcc.cuP_BANK_NAME)
                    }
                }
            } else {
                // The list of allowed bank ids is stored per phone number. If no value is stored,
                // an empty list is shown.
                val bank = AppConfig.getStringValue("KEY_BANK_ID_LIST" + AppConfig.getPhoneNo())
                if (null != bank) {
                    // The stored value is a JSON array of bank id strings.
                    val bankIds = Gson().fromJson<ArrayList<String>>(bank, object : TypeToken<ArrayList<String>>() {}.type)
                    val bankList: MutableList<BankEntry> = ArrayList()
                    for (id in bankIds.orEmpty()) {
                        // Ids with no local record are skipped, and only the first matching record
                        // is used.
                        val banks = BankNameDaoUtils.queryByBankId(id)
                        if (banks.size > 0) {
                            val bankEntry1 = BankEntry()
                            bankEntry1.bankId = banks[0].cuP_BANK_ID
                            bankEntry1.bankName = banks[0].cuP_BANK_NAME
                            bankList.add(bankEntry1)
                        }
                    }
                    mccList = ArrayList()
                    for (bk in bankList) {
                        if (mccList!!.none { it == bk.bankName }) {
                            mccList?.add(bk.bankName)
                        }
                    }
                }
            }
            TLog.d(TAG, "initView.mccList", mccList.toString())
            // Bank rows get no itemCode, so the result for a bank carries only selectName.
            selectOperatorBeans = ArrayList()
            for (mcc in mccList.orEmpty()) {
                val bean = SelectBean()
                bean.name = mcc
                bean.isSelect = false
                selectOperatorBeans?.add(bean)
            }
            // The adapter starts empty and is filled through updateMccAdapterNew, so an empty list
            // shows the no-data label.
            mccAdapterNew = MCCAdapterNew(this, arrayListOf())
            updateMccAdapterNew(selectOperatorBeans!!)
            gridViewModeSelectItemCategory.adapter = mccAdapterNew
            gridViewModeSelectItemCategory.onItemClickListener = this
        } else {
            when (level) {
                0 -> {
                    mccList = MccDaoUtils.listDirectoryLevel1()
                    TLog.d(TAG, "initView.mccList", mccList.toString())
                    mccAdapter = MCCAdapter(mActivity as Context, arrayListOf())
                    gridViewModeSelectItemCategory.adapter = mccAdapter
                    updateMccAdapter(mccList!!)
                    gridViewModeSelectItemCategory.onItemClickListener = this
                    // The search filters a copy of mccList. Its results replace the shown rows,
                    // and closing the search shows the full list again.
                    findViewById<UIKitToolbar>(R.id.toolBar)?.setRightActionListener {
                        val configBuilder = ConfigBuilder<String>()
                        configBuilder.setQueryHint("请输入搜索类目")
                        configBuilder.setQueryData(mccList?.toList() ?: listOf())
                        configBuilder.setQueryCompleteListener {
                            updateMccAdapter(it.toMutableList())
                        }
                        configBuilder.setOnQueryCloseListener {
                            hideSoftKeyboard(it)
                            updateMccAdapter(mccList ?: arrayListOf())
                            false
                        }
                        findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(configBuilder)
                    }
                }
                1 -> {
                    mccList = MccDaoUtils.listDirectoryLevel2(levelName)
                    TLog.d(TAG, "initView.mccList", mccList.toString())
                    mccAdapter = MCCAdapter(mActivity as Context, arrayListOf())
                    gridViewModeSelectItemCategory.adapter = mccAdapter
                    updateMccAdapter(mccList!!)
                    gridViewModeSelectItemCategory.onItemClickListener = this
                    findViewById<UIKitToolbar>(R.id.toolBar)?.setRightActionListener {
                        val configBuilder = ConfigBuilder<String>()
                        configBuilder.setQueryHint("请输入搜索类目")
                        configBuilder.setQueryData(mccList?.toList() ?: listOf())
                        configBuilder.setQueryCompleteListener {
                            updateMccAdapter(it.toMutableList())
                        }
                        configBuilder.setOnQueryCloseListener {
                            hideSoftKeyboard(it)
                            updateMccAdapter(mccList ?: arrayListOf())
                            false
                        }
                        findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(configBuilder)
                    }
                }
                2 -> {
                    mccList = MccDaoUtils.listDirectoryLevel3(levelName)
                    TLog.d(TAG, "initView.mccList", mccList.toString())
                    selectOperatorBeans = ArrayList()
                    for (mcc in mccList!!) {
                        val bean = SelectBean()
                        bean.name = mcc
                        // itemCode comes from the first record matching the name; if there is none
                        // it stays null and the result carries only the name.
                        val listMcc = MccDaoUtils.queryBylevel3(mcc)
                        if (listMcc.size > 0) {
                            bean.itemCode = listMcc[0].mccCode
                        }
                        bean.isSelect = false
                        selectOperatorBeans?.add(bean)
                    }
                    mccAdapterNew = MCCAdapterNew(mActivity as Context, arrayListOf())
                    updateMccAdapterNew(selectOperatorBeans!!)
                    gridViewModeSelectItemCategory.adapter = mccAdapterNew
                    gridViewModeSelectItemCategory.onItemClickListener = this
                    findViewById<UIKitToolbar>(R.id.toolBar)?.setRightActionListener {
                        val configBuilder = ConfigBuilder<SelectBean>()
                        configBuilder.setQueryHint("请输入搜索类目")
                        configBuilder.setQueryData(selectOperatorBeans?.toList() ?: listOf())
                        // Search matches rows by their name only.
                        configBuilder.setQueryProperty(listOf(SelectBean::name))
                        configBuilder.setQueryCompleteListener {
                            updateMccAdapterNew(it.toMutableList())
                        }
                        configBuilder.setOnQueryCloseListener {
                            hideSoftKeyboard(it)
                            updateMccAdapterNew(selectOperatorBeans ?: arrayListOf())
                            false
                        }
                        findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(configBuilder)
                    }
                }
            }
        }
    }

    /**
     * An empty list only reveals tv_no_data and does not call the adapter. A non-empty list hides
     * the label and hands the rows to mccAdapter.
     */
    fun updateMccAdapter(mccList: MutableList<String>) {
        if (mccList.size == 0) {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            mccAdapter?.upData(mccList)
        }
    }

    /**
     * Same rule as updateMccAdapter, but for SelectBean rows in mccAdapterNew.
     */
    fun updateMccAdapterNew(selectOperatorBeans: MutableList<SelectBean>) {
        if (selectOperatorBeans.size == 0) {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            mccAdapterNew?.upData(selectOperatorBeans)
        }
    }


    /**
     * Always returns true. The result is set only after a final pick or a pick passed up from a
     * deeper level.
     */
    override fun isBack(): Boolean {
        //如果筛选过 数据不为空
        if (selectName != null) {
            val intent = Intent()
            intent.putExtra("selectName", selectName!!)
            if (itemCode != null) {
                intent.putExtra("itemCode", itemCode)
            }
            setResult(ResultCode.RESULT_CODE_SELECT_ITEM, intent)
        }
        return true
    }

    override fun finish() {
        // Every finish sets the result first, whether it comes from a pick, a child's result or
        // leaving the screen.
        isBack()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, @androidx.annotation.Nullable data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes, such as a child closed without a pick, leave this screen open with
        // its own state.
        if (resultCode == ResultCode.RESULT_CODE_SELECT_ITEM) {
            selectName = data?.getStringExtra("selectName")
            itemCode = data?.getStringExtra("itemCode")
            // Finishing here calls isBack, which passes on selectName and itemCode.
            if (selectName != null) {
                finish()
            }
        }
    }

    /**
     * Taps count only when CanClickUtils.isCanClick() returns true. The finally block reports
     * every tap to TDAdapterViewItemAspect, even ignored or failing ones.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            if (CanClickUtils.isCanClick()) {
                // Banks and level 2 are final picks. Levels 0 and 1 open the next level, using the
                // tapped name as its levelName. This screen loads no sub-branches: with that type it
                // lists the categories of its level, and a tap follows them.
                if (TYPE_BANK == type || level == 2) {
                    // Only mccAdapterNew holds SelectBean items, and only these two lists build it
                    // and selectOperatorBeans.
                    val bean = parent!!.adapter.getItem(position) as SelectBean
                    bean.isSelect = true
                    selectName = bean.name
                    this.itemCode = bean.itemCode
                    //设置选中
                    for (bean1 in selectOperatorBeans!!) {
                        if (bean1.name!! != bean.name) {
                            bean1.isSelect = false
                        }
                    }
                    mccAdapterNew!!.notifyDataSetChanged()
                    showSelectResultsDailog(selectName!!)
                } else {
                    // The child is started for a result, which arrives in onActivityResult.
                    start(mActivity as Activity, level + 1, parent?.adapter?.getItem(position) as String)
                }
            }
        } finally {
            TDAdapterViewItemAspect.aspectOf().onAdapterViewItemClick(parent, view, position, id)
        }
    }

    /**
     * Banks and sub-branch types finish at once. Categories ask for confirmation first.
     */
    fun showSelectResultsDailog(selectName: String) {
        if (TYPE_BANK == type || TYPE_SUBBRANCH == type) {
            finish()
        } else {
            val content = getString(R.string.comm_select_mcc, selectName)
            val code = itemCode
            // Cleared while the dialog is open, so leaving without confirming returns no pick. For
            // example, tapping a row and then pressing back sets no result.
            this.selectName = null
            itemCode = null
            // Confirming restores the captured name and code and then finishes, which lets isBack
            // return them.
            popConfirmAndCancelDialog(dialogMessage = content) {
                this@SelectItemsActivity.selectName = selectName
                this@SelectItemsActivity.itemCode = code
                finish()
            }
        }


    }

    companion object {
        /**
         * Opens level browsing from a fragment with request code 1000, so the result goes to that
         * fragment. No type extra is passed, so categories are shown.
         */
        fun start(fragment: Fragment, level: Int, levelName: String) {

            val intent1 = Intent(fragment.requireContext(), SelectItemsActivity::class.java)
            intent1.putExtra("level", level)
            intent1.putExtra("levelName", levelName)
            fragment.startActivityForResult(intent1, 1000)
        }
    }

    /**
     * Used by onItemClick to open the next level. Like the fragment variant, it passes no type, so
     * the child shows categories.
     */
    fun start(activity: Activity, level: Int, levelName: String) {
        val intent = Intent(activity, SelectItemsActivity::class.java)
        intent.putExtra("level", level)
        intent.putExtra("levelName", levelName)
        activity.startActivityForResult(intent, 1000)
    }
}
