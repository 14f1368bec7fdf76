/*
 * Holds the total and activated device counts as strings, along with the device brand, the model
 * and the activated devices as DevBean items.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.ui.bean.DevBean

class EquipMode {

     var totalEqm:String? = null //总机具数码
     var activationEqm:String? = null //已经激活的机具数量
     var eqmName:String? = null //机具品牌
     var eqmType:String? = null //机具型号
    var activationEqmList   : List<DevBean>? = null
}
