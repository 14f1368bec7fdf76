/*
 * Holds the reply to a merchant batch onboarding query: paging fields, a status, progress counts
 * that default to 0 rather than null, and the merchant list.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

class MrchRegResp {
    var incomLogNo: String? = null

    /**
     * 商户批量进件状态
     */
    var mrchStatus: Int? = null

    /**当前页码**/

    var page: Int? = null

    /**每页条数**/

    var pageSize: Int? = null
    var mrchNo: String? = null
    var totalSize: Int? = null
    var processNum = 0
    var successNum = 0
    var rejecteNum = 0
    var totalNum = 0
    var mrchInfos: MutableList<MrchantBean>? = null

    /**
     * JvmName gives this getter a different JVM name, so it does not clash with the getter Kotlin
     * already generates for the mrchInfos property.
     */
    @JvmName("mrchInfosValue")
    fun getMrchInfos() = mrchInfos

    @JvmName("totalSizeValue")
    fun getTotalSize() = totalSize

}
