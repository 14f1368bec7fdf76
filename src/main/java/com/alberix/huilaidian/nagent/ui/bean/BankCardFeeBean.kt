/*
 * Holds fee-rate limits for debit, discounted debit, credit, discounted credit and quick payment,
 * each as a min, max and default triple, plus a mode code.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * Every value is a nullable string, so checking a rate against its min and max needs parsing
 * first; mode holds codes such as "10" or "25" as listed below.
 */
class BankCardFeeBean {
        //借记卡单笔费率最小值
        var feeDebitMin: String? = null

        //借记卡单笔费率最大值
        var feeDebitMax: String? = null

        //借记卡单笔费率默认值
        var feeDebitDft: String? = null

        //借记卡单笔优惠费率最小值
        var feeDebitFavourMin: String? = null

        //借记卡单笔优惠费率最大值
        var feeDebitFavourMax: String? = null

        //借记卡单笔优惠费率默认值
        var feeDebitFavourDft: String? = null

        //贷记卡费率最小值
        var feeCreditMin: String? = null

        //贷记卡费率最大值
        var feeCreditMax: String? = null

        //贷记卡费率默认值
        var feeCreditDft: String? = null

        //贷记卡优惠费率最小值
        var feeCreditFavourMin: String? = null

        //贷记卡优惠费率最大值
        var feeCreditFavourMax: String? = null

        //贷记卡优惠费率默认值
        var feeCreditFavourDft: String? = null

        //快捷费率最小值
        var feeFellingMin: String? = null

        //快捷费率最大值
        var feeFellingMax: String? = null

        //快捷费率默认值
        var feeFellingDft: String? = null

        //费率模式 10-H0商户费率 15-H0机构费率 20-D0商户费率 25-D0机构费率
        var mode: String? = null
}
