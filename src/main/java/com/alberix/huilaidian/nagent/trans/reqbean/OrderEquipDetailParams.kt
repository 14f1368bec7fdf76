package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * @file   : com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams.kt
 * @desc   :打散POS订单详情入参
 */
data class OrderEquipDetailParams(var orderNo:String?=null,
                                  var beginTime:String?=null,
                                  var endTime:String?=null,
                                  var mrchName:String?=null,
                                  var mrchPhoneNo:String?=null,
                                  var mrchNo:String?=null):ReqBean()
