/*
 * Operations an equipment order screen can request: look up an order, load equipment by org
 * number, submit or update order equipment, and release subscriptions in onDestroy.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams

interface IEquipOrderInfoPresenter {
    fun getOrderInfo(orderNo: String)
    fun getEquipInfo(mOrgNo: String?)
    fun submitOrderEquipInfo(params: OrderEquipInfoParams)

    fun orderUpdate(mParams: OrderEquipUpdateParams)

    fun onDestroy()
}
