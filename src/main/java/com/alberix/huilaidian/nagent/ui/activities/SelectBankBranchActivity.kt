/*
 * Lets the user pick a bank or a bank sub-branch from a list and returns the choice to the calling
 * screen. initView reads the "type" extra and builds a list of SelectBean items. For banks, the
 * list comes from the local bank table, either all banks or a stored per-phone list of IDs. For
 * sub-branches, it comes from a presenter request using the bank passed in as JSON. A toolbar
 * search filters that list by name. A tap records the name and code, and finish sends them back
 * through setResult in isBack.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.bean.BankNameEntry
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.popConfirmDialog

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar

class SelectBankBranchActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun getLayoutId() = R.layout.activity_select_operating_items
    var presenter: BankInterface? = null
    var selectOperatorBeans: MutableList<SelectBean>? = null
    var type: String? = null
    var mccAdapterNew: MCCAdapterNew? = null
    var selectName: String? = null
    var selectItemCode: String? = null
    override fun initView() {
        val listView = findViewById<ListView>(R.id.list_item)
        // The presenter is created before any branch runs, because the sub-branch path calls it
        // straight away.
        presenter = BankPresenter(this)
        type = intent.getStringExtra("type")
        setBarTitleTxt(type)

        if (Constants.SelectType.TYPE_BANK == type) {

            // When this flag is set, every stored bank is listed; otherwise only the bank IDs
            // saved for the current phone number are listed.
            if (Constants.KEY_IS_OPEN_ALL_BANK) {
                val bankName = BankNameDaoUtils.queryAllBank()
                // Sorts by the numeric value of the trimmed bank ID; an ID that does not parse as
                // a Long throws. Equal IDs compare as equal.
                bankName.sortWith(Comparator { o1, o2 ->
                    o1.cuP_BANK_ID.trim().toLong().compareTo(o2.cuP_BANK_ID.trim().toLong())
                })
                addSelectBean(bankName)
            } else {
                // The stored list is kept per phone number; when nothing is stored,
                // selectOperatorBeans stays empty.
                selectOperatorBeans = ArrayList()
                // The key joins a fixed prefix with the phone number, so each phone number reads
                // its own saved list.
                val specialBankId = AppConfig.getStringValue("KEY_BANK_ID_LIST" + AppConfig.getPhoneNo())
                if (specialBankId != null) {
                    val type = object : TypeToken<ArrayList<String>>() {}.type
                    // The stored value is a JSON array of bank ID strings; if parsing yields null,
                    // orEmpty makes the loop run zero times and an empty list is still passed on.
                    val special = Gson().fromJson<ArrayList<String>>(specialBankId, type)
                    val allBank = ArrayList<BankNameEntry>()
                    for (bank in special.orEmpty()) {
                        // Only the first row matching each ID is used, copied into a fresh entry
                        // that carries just the ID and the name; IDs with no row are skipped.
                        val bankName = BankNameDaoUtils.queryByBankId(bank)
                        if (bankName!!.size > 0) {
                            val bankNameEntry = BankNameEntry()
                            bankNameEntry.cuP_BANK_ID = bankName[0].cuP_BANK_ID
                            bankNameEntry.cuP_BANK_NAME = bankName[0].cuP_BANK_NAME
                            allBank.add(bankNameEntry)
                        }
                    }
                    addSelectBean(allBank)
                }
            }
            TLog.d(TAG, "initView.selectOperatorBeans:", selectOperatorBeans.toString())
            // The adapter starts empty and is filled by updateMccAdapterNew, which also toggles
            // the no-data view.
            mccAdapterNew = MCCAdapterNew(mActivity as Context, ArrayList<SelectBean>())

            updateMccAdapterNew(selectOperatorBeans!!)
            listView.adapter = mccAdapterNew
            listView.onItemClickListener = this
        } else if (Constants.SelectType.TYPE_SUBBRANCH == type) {
            val bankStr = intent.getStringExtra("bank")
            // The "bank" extra must hold BankEntry JSON, as written by start; the bank, province
            // and city codes from it scope the branch query.
            val bank = Gson().fromJson<BankEntry>(bankStr!!, BankEntry().javaClass)
            selectOperatorBeans = ArrayList()
            presenter?.getBankInfo({
                        bankCode = bank.bankId
                        provinceCode = bank.provinceCode
                        cityCode = bank.cityCode
                    }, {
                        // Each branch in the reply becomes an unselected SelectBean, and the
                        // adapter is rebuilt and reattached after each one. With 3 branches it is
                        // built 3 times, and the last build shows all 3.
                        it?.forEach { bank->
                            val selectMccBean = SelectBean().apply {
                                name = bank.bankBranchName
                                itemCode = bank.bankBranchCode
                                isSelect = false
                            }
                            selectOperatorBeans?.add(selectMccBean)
                            mccAdapterNew = MCCAdapterNew(mActivity as Context, ArrayList<SelectBean>())
                            updateMccAdapterNew(selectOperatorBeans!!)
                            listView.adapter = mccAdapterNew
                        }
            })

            listView.onItemClickListener = this
        }
        findViewById<UIKitToolbar>(R.id.toolBar).setRightActionIcon(R.drawable.ic_title_search) {
            val configBuilder = ConfigBuilder<SelectBean>().apply {
                queryHint = "请输入银行名称"
                // The search data is copied from the list when the icon is tapped, and it is
                // matched only on the name property.
                queryData = this@SelectBankBranchActivity.selectOperatorBeans?.toList() ?: emptyList()
                queryProperty = listOf(SelectBean::name)
                queryCompleteListener = { data -> updateMccAdapterNew(data.toMutableList()) }
                // Closing the search hides the keyboard and restores the full unfiltered list.
                onQueryCloseListener = {
                    hideSoftKeyboard(it)
                    updateMccAdapterNew(this@SelectBankBranchActivity.selectOperatorBeans ?: ArrayList<SelectBean>())
                    false
                }
            }
            findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(configBuilder)
        }
        // This listener goes on the adapter that exists when initView returns. The adapter reports
        // its item count, and a count of zero shows the no-data view.
        mccAdapterNew?.setUpdateOutViewInterface(object : UpdateOutViewInterface {
            override fun update(size: Int) {
                if (size == 0) {
                    findViewById<View>(R.id.tv_no_data).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.tv_no_data).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Replaces selectOperatorBeans with a new list and keeps the first entry for each bank name.
     * On the sorted all-bank path, if IDs 102 and 105 share a name, only 102 stays.
     */
    private fun addSelectBean(bankNames: List<BankNameEntry>) {
        selectOperatorBeans = ArrayList()
        for (bank in bankNames) {
            // skip banks whose name is already listed
            if (selectOperatorBeans!!.find { it.name == bank.cuP_BANK_NAME } == null) {
                val selectMccBean = SelectBean().apply {
                    name = bank.cuP_BANK_NAME
                    itemCode = bank.cuP_BANK_ID
                    isSelect = false
                }
                selectOperatorBeans!!.add(selectMccBean)
            }
        }
    }

    /**
     * An empty list only shows the no-data view and leaves the adapter's current rows in place; a
     * non-empty list hides that view and pushes the rows to the adapter.
     */
    fun updateMccAdapterNew(selectOperatorBeans: MutableList<SelectBean>?) {
        if (selectOperatorBeans!!.size == 0) {
            findViewById<View>(R.id.tv_no_data).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tv_no_data).visibility = View.GONE
            mccAdapterNew?.upData(selectOperatorBeans)
        }
    }

    /**
     * isBack runs before super.finish so that the result is set before the activity closes.
     */
    override fun finish() {
        isBack()
        super.finish()
    }

    /**
     * A result is set only once a name has been chosen, and the code is added only when one is
     * known; leaving with no choice sets no result. It always returns true.
     */
    override fun isBack(): Boolean {
        if (selectName != null) {
            val intent = Intent()
            intent.putExtra("selectName", selectName)
            if (selectItemCode != null) {
                intent.putExtra("itemCode", selectItemCode)
            }
            setResult(ResultCode.RESULT_CODE_SELECT_BANK, intent)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a screen started from here returns a chosen name, this activity closes and passes
        // that name on, together with whatever selectItemCode it already holds.
        if (resultCode == ResultCode.RESULT_CODE_SELECT_BANK) {
            selectName = data?.getStringExtra("selectName")
            if (selectName != null) {
                finish()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps are ignored when CanClickUtils.isCanClick returns false.
        if (CanClickUtils.isCanClick()) {
            val selectBean = parent!!.adapter.getItem(position) as SelectBean
            selectBean.isSelect = true
            selectName = selectBean.name
            selectItemCode = selectBean.itemCode
            // Entries are cleared by name rather than by identity, so any other entry with the
            // same name as the tapped one keeps its selected flag.
            for (operatorsBean in selectOperatorBeans!!) {
                if (operatorsBean.name!! != selectBean.name) {
                    operatorsBean.isSelect = false
                }
            }
            mccAdapterNew!!.notifyDataSetChanged()
            showSelectResultsDailog(selectName!!)
        }
    }

    fun showSelectResultsDailog(selectName: String) {
        // For the bank and sub-branch types the screen closes at once; any other type first asks
        // for confirmation in a dialog that shows the chosen name.
        if (Constants.SelectType.TYPE_BANK == type || Constants.SelectType.TYPE_SUBBRANCH == type) {
            finish()
        } else {
            val msg: String = getString(R.string.comm_select_mcc, selectName)
            popConfirmDialog(null, msg, onConfirmListener = {
                finish()
            })
        }
    }

    /**
     * Sends the type and the bank serialized as JSON, with request code 1000, so the caller gets
     * the result in its own onActivityResult.
     */
    fun start(activity: Activity, type: String, bank: BankEntry?) {
        val starter = Intent(activity, SelectBankBranchActivity::class.java)
        starter.putExtra("type", type)
        starter.putExtra("bank", Gson().toJson(bank))
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivityForResult(starter, 1000)
    }

    private fun setBarTitleTxt(type: String?) {
        // Any type other than bank or sub-branch falls back to the operating-items title.
        val menuRes = if (Constants.SelectType.TYPE_BANK == type) {
            R.string.comm_select_bank
        } else if (Constants.SelectType.TYPE_SUBBRANCH == type) {
            R.string.comm_select_bank_subbranch
        } else {
            R.string.comm_operating_items
        }
        this@SelectBankBranchActivity.setBarTitle(getString(menuRes))
    }
}
