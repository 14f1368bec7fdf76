/*
 * Presenter contract for marking an order delivered, and for teardown.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IOrderDetailPresenter {
    
    fun goodsDeliveried(orderNo: String)
    
    fun onDestroy()
}
