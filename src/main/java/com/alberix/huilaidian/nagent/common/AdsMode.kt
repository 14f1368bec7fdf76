/*
 * Declares a runtime-retained annotation for ad-type parameters and fields. Its companion holds
 * three fixed entries and a lookup over them.
 */
package com.alberix.huilaidian.nagent.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * 广告类型
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class AdsMode {
    companion object {
        val BANNER = TypeValue("1", "轮播广告")
        val DIALOG = TypeValue("2", "弹窗广告")
        val APP_OPEN = TypeValue("3", "开屏广告")

        private val adsModes = listOf(BANNER, DIALOG, APP_OPEN)

        /**
         * Scans the entries in declaration order and returns the first whose value property equals
         * the argument, or null when none matches.
         */
        fun getAdsModeByValue(value: String?): TypeValue? {
            adsModes.forEach {
                if (value == it.value)
                    return it
            }
            return null
        }
    }

}
