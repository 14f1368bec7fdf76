/*
 * Describes an equipment order row and implements BillItem so that a bill list can show it. The
 * text getters turn null fields into empty strings. getState folds the order and goods status
 * codes into one of three display states.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.adapter.BillItem
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus

class OrderEquipInfo : BillItem
{
    var mrchName: String? = null
    var mrchPhoneNo: String? = null
    var checkStatus: String? = null
    var orderNo: String? = null
    var orderStatus: String? = null
    var orderTime: String? = null
    var tradeTime: String? = null
    var goodsTime: String? = null
    var goodsStatus: String? = null
    var mrchNo: String? = null

    // Uses the order time, not tradeTime or goodsTime, as the row's time.
    override fun getTime(): String
    {
        return orderTime ?: ""
    }

    override fun getPhone(): String
    {
        return mrchPhoneNo ?: ""
    }

    override fun getName(): String
    {
        return mrchName ?: ""
    }

    override fun getState(): BillItemState
    {
        // The check order matters: paid and delivered gives COMPLETE, paid alone gives
        // AWAIT_DELIVERY, and anything else, including null, gives AWAIT_PAY. For example, a
        // delivered but unpaid order shows AWAIT_PAY.
        return if(orderStatus == OrderStatus.PAID.code && goodsStatus == GoodsStatus.DELIVERIED.code)
        {
            BillItemState.COMPLETE
        }
        else if(orderStatus == OrderStatus.PAID.code)
        {
            BillItemState.AWAIT_DELIVERY
        }
        else
        {
            BillItemState.AWAIT_PAY
        }
    }

}
