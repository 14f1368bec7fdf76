/*
 * Presenter contract for the order list screen; getOrderList's filter builder defaults to empty,
 * which leaves FilterParams at its own defaults.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam

interface IMainOrderListPresenter{
    /**
     * 获取绑定设备列表
     */
    fun getOrderEquipList(parm: OrderEquipListParam)
    
    val mView: IMainOrderListView
    
    fun getOrderList(init: FilterParams.() -> Unit = {})
    
    fun goodsDeliveried(orderNo: String)
    
    fun onDestroy()
}
