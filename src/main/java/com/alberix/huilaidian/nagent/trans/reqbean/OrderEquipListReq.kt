package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/*************
 *Warning:
 *机具订单请求
 **************/
class OrderEquipListReq : PublicReq<OrderEquipListParam>()
