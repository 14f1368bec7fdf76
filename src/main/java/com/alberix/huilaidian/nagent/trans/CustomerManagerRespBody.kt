/*
 * Holds the returned list of OrgInfo entries, which defaults to null.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo

class CustomerManagerRespBody {

    /**
     * 机构信息列表
     */
    var orgInfos: List<OrgInfo>? = null

}
