/*
 * Each constant carries a Chinese label, which getTypeName returns.
 */
package com.alberix.huilaidian.nagent.ta

// 上报信息类型与审核明细项
enum class MerInfoType(private val typeName: String) {
    BANKCARD_THREE_ELEMENT("银行卡三要素"),
    SETT_NAME("结算人姓名"),
    SETT_ID("结算人身份证号"),
    BANK_CARD_NO("银行卡号"),
    LICENSE("营业执照");

    fun getTypeName(): String = typeName
}
