/*
 * Creates the presenter for each order and device screen, passing in the calling view. The private
 * isTest flag decides whether each order getter returns the real presenter or its Test variant.
 * Every call builds a new presenter, so each screen owns the one it gets.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import com.alberix.huilaidian.nagent.ui.activities.order.mvp.EquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.EquipOrderInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.MainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.OrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.OrderPayPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestEquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.TestOrderPayPresenter

/**
 * 订单相关Presenter工厂类
 */

object OrderPresenterFactory {
    // 测试用
    private val isTest = false

    /*** 订单列表 ***/
    fun getOrderListPresenter(view: IMainOrderListView): IMainOrderListPresenter {
        // isTest is a private constant set to false, so this returns the real presenter.
        return if (isTest) {
            TestMainOrderListPresenter(view)
        } else {
            MainOrderListPresenter(view)
        }
    }

    /*** 订单详情 ***/
    fun getOrderDetailPresenter(view: IOrderDetailView): IOrderDetailPresenter {
        return if (isTest) {
            TestOrderDetailPresenter(view)
        } else {
            OrderDetailPresenter(view)
        }
    }

    /*** 订单支付 ***/
    fun getOrderPayPresenter(view: IOrderPayView): IOrderPayPresenter {
        // OrderPayActivity gets its presenter here in initView, and in test mode it would get
        // TestOrderPayPresenter.
        return if (isTest) {
            TestOrderPayPresenter(view)
        } else {
            OrderPayPresenter(view)
        }
    }

    /*** 以下是设备流程用 ***/
    fun getEquipOrderInfoPresenter(view: IEquipOrderInfoView): IEquipOrderInfoPresenter {
        // This getter does not check isTest and always returns EquipOrderInfoPresenter.
        return EquipOrderInfoPresenter(view)
    }

    /**
     * For this device-flow getter, isTest chooses between TestEquipMrchRegListPresenter and
     * EquipMrchRegListPresenter.
     */
    fun getEquipMrchRegListPresenter(view: IEquipMrchRegListView): IEquipMrchRegListPresenter {
        return if (isTest) {
            TestEquipMrchRegListPresenter(view)
        } else {
            EquipMrchRegListPresenter(view)
        }
    }
}
