/*
 * Contract for submitting a union merchant modification request parameter.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam

interface UnionModifyInterface {
    fun modifyMrch(param: ModifyUnionMerchantReqParam?)
}
