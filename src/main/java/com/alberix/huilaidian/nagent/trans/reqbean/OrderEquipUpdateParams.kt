package com.alberix.huilaidian.nagent.trans.reqbean

/*************
 *Warning:
 *订单修改
 **************/

class OrderEquipUpdateParams(
    var orderNo: String? = null,
    var goodsStatus: String? = null,
    var consigneeName: String? = null,
    var consigneePhoneNo: String? = null,
    var consigneeProvince: String? = null,
    var consigneeCity: String? = null,
    var consigneeArea: String? = null,
    var consigneeSite: String? = null

)
