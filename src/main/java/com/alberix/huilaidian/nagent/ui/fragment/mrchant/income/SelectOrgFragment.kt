/*
 * Lets the user pick an org and a customer manager for a merchant registration request, writing
 * each choice into merchReqBean and onto the two view items. initData creates the presenters,
 * wires both click handlers and then queries the org list. When the user's agent mode leaves a
 * single selectable org, that org is fixed, the org picker is disabled and income params are
 * loaded. Choices made in the launched picker activities come back through onActivityResult, which
 * uses `type`, set at click time, to tell which picker replied. The listener from
 * addSelectOrgListener runs after income params load and after the org changes.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.content.Intent
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AgentMode
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.activities.SelectCustomerManagerActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.BaseInputMrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.CustomerManagerInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.CustomerManagerPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgPresenter
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgType
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.fragment_select_org.view.*
import net.welvenia.android.uikit.toast

class SelectOrgFragment(
    var merchReqBean: MrchRegReqBean? = null
) : BaseFragment() {


    var paramInterface: ParamInterface? = null
    var mPresenter: BaseInputMrchInfoPresenter? = null
    var customerManagerPresenter: CustomerManagerInterface? = null
    /**
     * Defaults to a no-op, so invoking it before addSelectOrgListener is called does nothing.
     */
    private var mSelectListener: () -> Unit = {}
    private var canSelectOrg = true
    internal var canSelectCustomerManager = true
    /**
     * Set just before a picker is launched, to TYPE_ORG or TYPE_CUSTOMER_MANAGER; onActivityResult
     * drops any result whose branch does not match the current value.
     */
    var type: String? = null
    private var pressenter: SelectOrgInterface? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch checks only resultCode, not requestCode, and changes nothing unless
        // selectName is non-null and type is TYPE_CUSTOMER_MANAGER.
        if (resultCode == ResultCode.RESULT_CODE_SELECT_CUSTOMER_MANAGER) {
            val selectName = data?.getStringExtra("selectName")
            val click = data?.getStringExtra("itemCode")
            val selectCode = data?.getStringExtra("selectCode")
            if (selectName != null && type == Constants.SelectType.TYPE_CUSTOMER_MANAGER) {
                view!!.itemCustomerManager.text = selectName
                merchReqBean?.customerManager =selectCode
            }
        } else if (requestCode == 1001 && resultCode == ResultCode.RESULT_CODE_SELECT_ORG && type == Constants.SelectType.TYPE_ORG) {
            val orgInfoModel = data?.getStringExtra("OrgInfo")
            if (orgInfoModel != null) {
                val infoModel = Gson().fromJson(orgInfoModel, OrgInfo::class.java)
                // Picking the same orgNo again changes nothing. A different org clears the
                // customer manager, because the chosen manager was queried for the previous org.
                if (merchReqBean?.orgNo != infoModel.orgNo) {
                    merchReqBean?.orgNo = infoModel.orgNo
                    merchReqBean?.platformCode = infoModel.platformCode
                    view!!.itemOrgName.text = infoModel.orgName
                    view!!.itemCustomerManager.text = ""
                    merchReqBean?.customerManager =null
                    mSelectListener.invoke()
                }
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_select_org
    }

    override fun initData() {
        mPresenter = BaseInputMrchInfoPresenter(this)
        paramInterface = ParamPresenter(this)
        pressenter = SelectOrgPresenter(this)
        customerManagerPresenter = CustomerManagerPresenter(this)
        // These write app-wide values in AppConfig and a Constants field, not fragment state, so
        // other code reading them sees the change.
        AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, true)
        Constants.KEY_IS_OPEN_ALL_BANK = true
        view!!.itemOrgName.onClick {
            if (canSelectOrg) {
                type = Constants.SelectType.TYPE_ORG
                val user = AppConfig.user
                SelectOrgItemActivity.start(
                    requireActivity(), user?.invitationCode, SelectOrgType.TYPE_INCOME.code
                ,user?.agentMode)
            }
        }
        view!!.itemCustomerManager.onClick {
            val orgNo = merchReqBean?.orgNo
            // A customer manager can only be chosen once an org is set; a null or empty orgNo
            // shows a toast instead.
            if (orgNo.isNullOrEmpty()) {
                ToastUtils.toast("先选择网点")
            } else {
                if (canSelectCustomerManager) {
                    // The picker opens only from the query's success callback, with the returned
                    // list. Setting type here means a manager result only matches after a real
                    // launch.
                    queryCustomerManager(orgNo) {
                        type = Constants.SelectType.TYPE_CUSTOMER_MANAGER
                        SelectCustomerManagerActivity().start(requireActivity(), it)
                    }
                }

            }
        }
        getOrg()
    }


    /**
     * 获取网点列表
     */
    private fun getOrg() {
        val user = AppConfig.user
        pressenter?.apply {
            getOrg(user?.invitationCode, user?.agentMode) {
                // Example: an ORG-mode user whose result has isNext false gets the current org
                // fixed and the org picker disabled. If roleType is "2", the customer manager is
                // also fixed to the user's name, with AppConfig.phoneNo as its code.
                if (user?.agentMode == AgentMode.ORG.agentModeCode && !it.isNext) {
                    view!!.itemOrgName.setRightIcon(null)
                    view!!.itemOrgName.text = it.currOrgName
                    merchReqBean?.orgNo = it.currOrgNo
                    merchReqBean?.platformCode = it.platformCode
                    canSelectOrg = false
                    if (user?.roleType == "2") {
                        canSelectCustomerManager = false
                        view!!.itemCustomerManager.setRightIcon(null)
                        view!!.itemCustomerManager.text = user.userName
                        merchReqBean?.customerManager =AppConfig.phoneNo
                    }
                    getIncomeParams(it.currOrgNo)
                } else if (user?.agentMode == AgentMode.AGENT.agentModeCode) {
                    // AGENT mode locks the org only when exactly one org is returned and its
                    // isNext is false. With two orgs, or one org with isNext true, the picker
                    // stays enabled and no params load.
                    if (it.orgInfos?.size == 1 && it.orgInfos?.get(0)?.isNext == false) {
                        canSelectOrg = false
                        view!!.itemOrgName.setRightIcon(null)
                        view!!.itemOrgName.text = it.orgInfos?.get(0)?.orgName
                        merchReqBean?.orgNo = it.orgInfos?.get(0)?.orgNo
                        merchReqBean?.platformCode = it.orgInfos?.get(0)?.platformCode
                        getIncomeParams(it.orgInfos?.get(0)?.orgNo)
                    }
                }
            }

        }
    }


    /**
     * 获取费率信息
     */
    private fun getIncomeParams(mOrgNo: String?) {
        // The select listener runs only from the success callback, so it sees the params already
        // loaded.
        paramInterface?.getIncomeParamInfo(mOrgNo) {
            mSelectListener.invoke()
        }
    }

    //查询客户经理
    internal fun queryCustomerManager(orgNo: String?, onSuccess: (List<OrgInfo>?) -> Unit) {
        // The failure callback shows its two strings joined by a colon as a toast. onSuccess is
        // called only from the success callback.
        customerManagerPresenter?.getCustomerManagers(orgNo, { s: String?, s1: String? ->
            toast("$s:$s1")
        }) {
            onSuccess(it)
        }
    }


    /**
     * Replaces any previously set listener; only one is kept.
     */
    fun addSelectOrgListener(selectListener: () -> Unit) {
        this.mSelectListener = selectListener
    }

}
