/*
 * Integer codes for transaction types and menu functions, numbered 1 to 31 with no gaps or
 * repeats, so each value identifies exactly one case wherever callers compare or switch on them.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 交易类型 / 菜单功能类型
 */
object TransType {
    /**
     * const values are inlined at every use site, so renumbering one needs every caller
     * recompiled.
     */
    const val SALE = 1
    const val REFUND = 2
    const val REFUND_PART = 3
    const val WX = 4
    const val ALI = 5
    const val YL = 6
    const val UNIONPAY = 7
    const val BANK = 8
    const val BANK_CREDIT = 9
    const val BANK_DEBIT = 10
    const val FORGET_PASSWORD = 11
    const val CHANGE_PHONE = 12
    const val GET_VERIFY_CODE = 13
    const val MERCHANT_ENTER = 14
    const val MRCH_IMCOME = 15
    const val MRCH_SUBMIT = 16
    const val EQUIP_MANAGER = 17
    const val DATA_ANALYSIS = 18
    const val TYPE_TEAM = 19
    const val GET_EQUIP_SUM = 20
    const val GET_EQUIP_DETAIL = 21
    const val GET_EQUIP_FEE = 22
    const val GET_EQUIP_ALLOT_RECODE = 23
    const val ALLOT_HISTORY_DETAIL_GET = 24
    const val ALLOT_CONFIRM_RECEIVE = 25
    const val ALLOT_CONFIRM_REJECT = 26
    const val HOME_MENU_ORDER_PAY = 27
    const val HOME_MENU_ORDER_LIST = 28
    const val HOME_MENU_MRCH_TRANS_DETAIL = 29
    const val HOME_MENU_BUSINESS_VERFICATION = 30
    const val HOME_MENU_EXCHANGE_GIFT = 31
}
