/*
 * Declares a lookup of activity limit details for a non-null merchant number.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailRespParam

interface SubsidyLimitDetailInterface {
    fun getLimitDetail(
        merchantNo: String,
        onSuccess: (rsp: QueryActivityMercDetailRespParam) -> Unit
    )
}
