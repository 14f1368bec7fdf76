package com.alberix.huilaidian.nagent.trans

/**
 * @Project: 客户经理查询 Req
 */
class CustomerManagerReqParam {
    /**
     * 机构号
     */
    var orgNo: String? = null
}
