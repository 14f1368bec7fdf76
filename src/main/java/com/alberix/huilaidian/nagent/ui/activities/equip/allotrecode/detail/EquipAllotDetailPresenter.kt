/*
 * Sends allot-batch confirmations and history lookups for a detail screen, and reports the results
 * back to the view. Each public method sets transType, fills an EquipReqBean from the AllotInfo's
 * batch number and passes it to a lazily created EquipInterfaceImpl that is bound to the same
 * view. The callbacks then call dearSucc or updateEquipList. transType is shared across calls, and
 * each callback reads it when it runs, so it reports the value set most recently.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo

class EquipAllotDetailPresenter(mView: EquipAllotDetailView) : BasePressenter(mView) {
    internal var mView: EquipAllotDetailView = mView
    var transType = 0
    private val equipInterface: EquipInterface by lazy {
        EquipInterfaceImpl(this.mView)
    }

    // 确认接收
    fun dealReceive(info: AllotInfo) {
        transType = TransType.ALLOT_CONFIRM_RECEIVE
        val reqBean = EquipReqBean()
        reqBean.allotBatchNo = info.allotBatchNo
        // "1" marks a receive; dealReject sends "2" for a reject through the same call.
        reqBean.confirmType = "1"
        equipInterface.equipallotConFirm(reqBean) { rsp ->
            mView.dearSucc(transType)
        }
    }

    // 确认拒绝
    fun dealReject(info: AllotInfo) {
        transType = TransType.ALLOT_CONFIRM_REJECT
        val reqBean = EquipReqBean()
        reqBean.allotBatchNo = info.allotBatchNo
        reqBean.confirmType = "2"
        equipInterface.equipallotConFirm(reqBean) { rsp ->
            mView.dearSucc(transType)
        }
    }

    // 查询调拨历史详情
    fun getHistoryDetail(info: AllotInfo) {
        transType = TransType.ALLOT_HISTORY_DETAIL_GET
        val reqBean = EquipReqBean()
        reqBean.allotBatchNo = info.allotBatchNo
        reqBean.page = 1
        // Requests the whole batch as one page: an allotNum of 15 gives page 1 with pageSize 15,
        // and a null allotNum gives 0.
        reqBean.pageSize = info.allotNum?.toInt() ?: 0
        equipInterface.getAllotHistoryDetail(reqBean) { rsp ->
            if (null != rsp?.equipInfos) {
                mView.updateEquipList(rsp.equipInfos ?: ArrayList())
            }
        }
    }
}
