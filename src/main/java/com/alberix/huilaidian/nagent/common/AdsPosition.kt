/*
 * Declares a runtime-retained annotation for ad-placement parameters and fields. Its companion
 * keeps three fixed entries in a private list for lookup.
 */
package com.alberix.huilaidian.nagent.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * 广告展示位置
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class AdsPosition {

    companion object {
        val HOME = TypeValue("1", "首页")
        val WITHDRAWAL_RESULT_PAGE = TypeValue("2", "提现结果页")
        val CHECKOUT_RESULT_PAGE = TypeValue("3", "结算结果页")

        private val adsPositions = listOf(HOME, WITHDRAWAL_RESULT_PAGE, CHECKOUT_RESULT_PAGE)

        /**
         * Despite its name, this walks adsPositions rather than any mode list. It returns the
         * first entry whose value property equals the argument, and null when nothing matches.
         */
        fun getAdsModeByValue(value: String?): TypeValue? {
            adsPositions.forEach {
                if (value == it.value)
                    return it
            }
            return null
        }
    }
}
