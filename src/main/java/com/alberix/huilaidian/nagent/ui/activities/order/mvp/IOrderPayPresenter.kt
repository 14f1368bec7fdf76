/*
 * Presenter contract for loading an order, paying it and querying the payment, with teardown.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IOrderPayPresenter {
    
    fun getOrderDetail(orderNo: String)
    
    fun orderPayAndQuery(orderNo: String)
    
    fun orderQuery(orderNo: String, payNo: String)
    
    fun onDestroy()
}
