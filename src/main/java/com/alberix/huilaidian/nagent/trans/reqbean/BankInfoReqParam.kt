package com.alberix.huilaidian.nagent.trans.reqbean

class BankInfoReqParam {
    var bankBranchCode: String? = null// 支行名称 银行名称
    var bankCode: String? = null// 银行编码
    var cityCode: String? = null// 县级支行底下没有支行则不填
    var provinceCode: String? = null// 省级支行底下没有支行则不填
    /**
     * Required; its value decides which of the code fields below apply.
     */
    var type: String? = null//1 查询总行 2 查询省级支行 3查询各城市支行 4查询该城市下分行 必填
    var page: Int? = 1
    /**
     * Defaults of page 1 and size 9999 fetch the list in one page.
     */
    var pageSize: Int? = 9999
}
