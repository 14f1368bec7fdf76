/*
 * ParamReq filters: organization, parameter code and type list, each nullable.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import java.util.ArrayList

/*************
 *Warning:
 *参数查询请求参数
 **************/
class ParamReqParam {

    var orgNo:String? = null
    var paramCode: String? = null
    var paramTypes: List<String?>? = null

}
