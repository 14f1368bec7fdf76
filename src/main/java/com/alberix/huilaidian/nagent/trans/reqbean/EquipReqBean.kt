/*
 * Equipment request bean that gathers time range, partner, allotment, detail-type, device-list and
 * paging filters in one class whose fields all start null.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.ui.bean.EquipBean

/**
 * 缴纳押金
 */
class EquipReqBean : ReqBean() {
    var beginTime: String? = null
    var endTime: String? = null
    var partnerNo: String? = null
    var confirmType: String? = null

    var allotType: String? = null
    var modelName: List<String?>? = null
    var allotTypes: List<String?>? = null

    /**
     * 查询状态: 1:已缴纳押金;2:已销售（已激活，商户已验证使用）
     */
    var detailType: String? = null
    var allotWay: String? = null
    var partnerPhoneNo: String? = null
    var partnerName: String? = null
    var allotNum: String? = null
    var allotBatchNo: String? = null
    var equipCsn: String? = null
    /**
     * 设备Sn列表
     */
    var equipInfos: MutableList<String?>? = null
    /**
     * 设备列表
     */
    var equipBeans: MutableList<EquipBean>? = null

    var orgNo: String? = null
    /**
     * page and pageSize have no defaults here, unlike BankInfoReqParam's 1 and 9999.
     */
    var page: Int? = null
    var pageSize: Int? = null
}
