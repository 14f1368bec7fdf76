/*
 * Contract for listing an organisation's customer managers: failures go to onFail, and results,
 * possibly null, go to onSuccess.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo

//客户经理
interface CustomerManagerInterface {

    fun getCustomerManagers(orgNo: String?,
                            onFail: (respCode: String, respMsg: String) -> Unit,
                            onSuccess: (List<OrgInfo>?) -> Unit)
}
