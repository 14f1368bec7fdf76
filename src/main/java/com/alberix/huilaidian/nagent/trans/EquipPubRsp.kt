/*
 * Types a PublicRsp as carrying an EquipRsp, the same as EquipInfoResp.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp

class EquipPubRsp: PublicRsp<EquipRsp>()
