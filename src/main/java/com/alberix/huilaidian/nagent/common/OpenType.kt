/*
 * Open/closed flag with codes "0" and "1" and two-way lookups. Unmatched lookups return defaults
 * instead of null.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 开放类型
 */
enum class OpenType(var code: String?, var value: String?) {
    UN_OPEN("0","不开放"),
    OPEN("1","开放");


    companion object {
        fun getCodeByValue(value: String): String? {
            values().forEach {
                if (value == it.value) {
                    return it.code
                }
            }
            // The fallback "0" equals `UN_OPEN`'s code, so an unknown name cannot be told apart
            // from "不开放".
            return "0"
        }

        fun getNameByCode(code: String): String? {
            values().forEach {
                if (code == it.code) {
                    return it.value
                }
            }
            // Unknown codes, including "", give "未知".
            return "未知"
        }
    }
}
