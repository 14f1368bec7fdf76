/*
 * Declares the organization query. agentMode defaults to null, so callers may pass only orgNo.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam

/**
 * @description : 机构
 */
interface SelectOrgInterface {

    fun getOrg(orgNo: String?, agentMode: String? = null, getOrgListsSuccess: (orgRspParam: OrgRspParam) -> Unit)

}
