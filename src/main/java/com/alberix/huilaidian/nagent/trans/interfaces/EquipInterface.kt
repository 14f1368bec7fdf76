/*
 * Declares equipment calls: info and summary queries, registration by csn, allotment with
 * confirmation and history, and order pricing and detail.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail

interface EquipInterface {

    /**
     * orgNo defaults to null, so callers may query without it.
     */
    fun getEquipInfo(orgNo: String? = null, onSuccess: (rsp: EquipRsp) -> Unit)

    fun equipRegister(csn: String?, onSuccess: (rsp: EquipRsp) -> Unit)

    /**
     * Unlike equipallotConFirm, the allot call passes nothing to onSuccess.
     */
    fun equipallot(bean: EquipReqBean?, onSuccess: () -> Unit)

    fun equipallotConFirm(bean: EquipReqBean?, onSuccess: (rsp: EquipRsp) -> Unit)

    fun getAllotHistory(bean: EquipReqBean?, onSuccess: (rsp: EquipRsp) -> Unit)

    fun getAllotHistoryDetail(bean: EquipReqBean?,onSuccess: (rsp: EquipRsp) -> Unit)

    fun getEquipDetail(bean: EquipReqBean?, onSuccess: (rsp: EquipRsp)->Unit)

    /**
     * Takes no request and reports an EquipCountInfo instead of an EquipRsp.
     */
    fun getEquipSum(onSuccess: (equipCountInfo: EquipCountInfo)->Unit)

    fun getOrderEquipPrice(onSuccess: (rsp: EquipRsp) -> Unit)

    fun getOrderEquipDetail(bean: OrderEquipDetailParams?, onSuccess:(rsp: OrderEquipDetail) -> Unit)
}
