/*
 * Holds an order list with its total count, and both default to null.
 */
package com.alberix.huilaidian.nagent.ui.bean

data class OrderEquipDetail(var totalSize: Long? = null,var orderInfos: List<OrderInfo>?= null)
