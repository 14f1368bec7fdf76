/*
 * Binds PublicReq to V2OrderEquipDetailReqParam, the payload that holds the order number.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class V2OrderEquipDetailReq : PublicReq<V2OrderEquipDetailReqParam>()
