/*
 * Integer tags that mark which date a picker is filling. Each document type takes an odd number
 * for its start date and the next even number for its end date, for example 3 and 4 for the
 * business licence.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 选择日期的 type , 这个用于区分 选择开始时间和结束时间
 */
object SelectType {
    /**
     * 身份证正反面有效期
     */
    val TYPE_SELECT_ID_CARD_TIME_START: Int = 1

    val TYPE_SELECT_ID_CARD_TIME_END: Int = 2

    /**
     * 营业执照有效期
     */
    val TYPE_SELECT_BUSINESS_LIC_TIME_START: Int = 3
    val TYPE_SELECT_BUSINESS_LIC_TIME_END: Int = 4

    /**
     * 结算正反面有效期
     */
    val TYPE_SELECT_SETTLE_ACC_ID_CARD_TIME_START: Int = 5
    val TYPE_SELECT_SETTLE_ACC_ID_CARD_TIME_END: Int = 6
}
