package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo

/*************
 *Warning:
 *订单信息请求
 **************/

data class OrderEquipInfoParams(
    var orderName: String? = null,
    var goodsInfos: List<GoodsInfo>? = null,
    var mrchNo: String? = null,
    var consigneeName: String? = null,
    var consigneePhoneNo: String? = null,
    var consigneeProvince: String? = null,
    var consigneeCity: String? = null,
    var consigneeArea: String? = null,
    var consigneeSite: String? = null
)
