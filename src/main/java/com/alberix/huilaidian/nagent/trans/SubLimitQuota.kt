/*
 * Holds a quota's total, used, remaining and single maximum for one subTransType, all as nullable
 * strings.
 */
package com.alberix.huilaidian.nagent.trans

/**
 *    desc   : 限额额度信息
 */
class SubLimitQuota {

    var subTransType: String? = null
    var limitQuotaTotal:String? = null
    var limitQuotaUse:String? = null
    var limitQuotaRemain: String? = null
    var singleQuotaMax: String? = null

}
