/*
 * Declares the device info request, whose body is an EquipInfoReqParams bean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.EquipInfoReqParams

class EquipInfoReq : PublicReq<EquipInfoReqParams>()
