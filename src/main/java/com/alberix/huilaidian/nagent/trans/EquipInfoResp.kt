/*
 * Types a PublicRsp as carrying an EquipRsp, the same body type EquipPubRsp uses.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp

class EquipInfoResp : PublicRsp<EquipRsp>()
