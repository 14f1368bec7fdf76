/*
 * Carries a merchant id and its list of EquipMode entries; either may be null.
 */
package com.alberix.huilaidian.nagent.trans

class MrchEquipsRespBody {
    var mercId: String? = null //服务商商户id
    var eqmList: List<EquipMode>? = null
}
