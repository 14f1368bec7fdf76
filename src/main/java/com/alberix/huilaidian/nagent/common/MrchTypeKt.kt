/*
 * True only for company ("3") or individual-business ("2") type codes. Null gives false.
 */
@file:JvmName("MrchTypeKt")

package com.alberix.huilaidian.nagent.common

fun String?.isOcrLicense(): Boolean {
    return when (this) {
        MrchType.TYPE_COMPANY -> true
        MrchType.TYPE_PERSON -> true
        else -> false
    }
}
