/*
 * Parameters of OrgReq: agent mode and organization number, both optional.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/*************
 *Warning:
 *机构请求参数
 **************/
class OrgReqParam {

    var agentMode:String? =null
    var orgNo: String? = null
}
