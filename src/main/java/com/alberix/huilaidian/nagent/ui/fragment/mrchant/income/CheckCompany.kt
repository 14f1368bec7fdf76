/*
 * True only for an exact TYPE_PERSON or TYPE_COMPANY match; every other string gives false.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import com.alberix.huilaidian.nagent.common.MrchType

/**
 * 是否需要按营业执照核验企业名称：只有个体工商户和企业持有工商营业执照
 */
fun isCheckCompany(mrchType: String): Boolean {
    return mrchType == MrchType.TYPE_PERSON || mrchType == MrchType.TYPE_COMPANY
}
