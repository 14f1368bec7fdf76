/*
 * Binds PublicRsp to the equipment order list payload, whose type argument here is non-null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class OrderEquipListResp : PublicRsp<OrderEquipListRespParam>()
