/*
 * Names the two entry points for organization selection, each identified by an integer code.
 */
package com.alberix.huilaidian.nagent.ui.activities.selectorg

enum class SelectOrgType(var code: Int, var typeName: String) {
    TYPE_MERCHANT_TRANS(1, "商户交易入口"),
    TYPE_INCOME(2, "进件入口")
}
