/*
 * Enumerates dictionary categories with two-digit codes and labels, plus companion lookups in both
 * directions.
 */
package com.alberix.huilaidian.nagent.common

/**
 *字典类型
 */
enum class DicCode(@get:JvmName("codeValue") var code:String?,var value:String?) {
    //手机号
    PHONE("01","手机号"),
    //银行卡号
    BANK_CARD_NO("02","银行卡号"),
    //营业执照
    LICENSE("03","营业执照"),
    //身份证
    ID("04","身份证");

    /**
     * The property getter is renamed to codeValue on the JVM, so that this explicit getCode() does
     * not clash with the generated one.
     */
    fun getCode(): String? = code

    companion object {
        /**
         * Matches on the label. For example, "身份证" returns "04", while an unknown label returns
         * "0", which no entry uses.
         */
        fun getCodeByValue(value: String): String? {
            DicCode.values().forEach {
                if (value == it.value) {
                    return it.code
                }
            }
            return "0"
        }

        /**
         * An unmatched code returns the unknown label.
         */
        fun getNameByCode(code: String): String? {
            DicCode.values().forEach {
                if (code == it.code) {
                    return it.value
                }
            }
            return "未知"
        }
    }


}
