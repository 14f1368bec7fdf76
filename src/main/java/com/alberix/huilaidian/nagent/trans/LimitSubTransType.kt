/*
 * Both properties are var, so assigning one changes that constant for every user.
 */
package com.alberix.huilaidian.nagent.trans

// 交易类型: ali - 支付宝   wx-微信  yl-银联
enum class LimitSubTransType(var typeCode: String, var typeName: String) {
    ALI("ali", "支付宝"),
    WX("wx", "微信"),
    YL("yl", "银联"),
    BANK_CREDIT("bankCredit", "银行贷记卡"),
    BANK_DEBIT("bankDebit", "银行借记卡");
}
