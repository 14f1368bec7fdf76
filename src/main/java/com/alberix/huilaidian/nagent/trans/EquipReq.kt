/*
 * Declares the device request, whose body is an EquipReqBean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean

class EquipReq : PublicReq<EquipReqBean>()
