/*
 * Transaction types with string codes, two-way lookups and a non-null code accessor. Unmatched
 * lookups fall back to "0" or "未知".
 */
package com.alberix.huilaidian.nagent.common

/**
 * 商户交易类型
 */
enum class MrchTransType(var code: String?, var value: String?) {
    SALE("2101","消费"),
    REFUND_PART("2102","部分退款"),
    REFUND("2103","退款");

    /**
     * The property `code` already generates a JVM getter `getCode()`. This rename keeps that
     * signature from clashing, and the function returns "" when `code` is null.
     */
    @JvmName("codeValue")
    fun getCode(): String = code.orEmpty()

    companion object {
        fun getCodeByValue(value: String): String? {
            values().forEach {
                if (value == it.value) {
                    return it.code
                }
            }
            return "0"
        }

        fun getNameByCode(code: String): String? {
            values().forEach {
                if (code == it.code) {
                    return it.value
                }
            }
            return "未知"
        }
    }
}
