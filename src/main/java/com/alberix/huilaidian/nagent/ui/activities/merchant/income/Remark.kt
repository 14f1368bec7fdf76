package com.alberix.huilaidian.nagent.ui.activities.merchant.income

/**
 * Marks a request field with the remark key of the photo whose id it carries (read by AddPathUtil).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Remark(val key: Int)
