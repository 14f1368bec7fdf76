/*
 * Transaction status enum with codes 1 to 4 and display labels, following the same lookup pattern
 * as SubTransType.
 */
package com.alberix.huilaidian.nagent.common

enum class TransStatus(var code: String?, var value: String?) {
    SUCCESS("1", "交易成功"),
    FAIL("2", "交易失败"),
    UNKNOW("3", "处理中"),
    UNPAID("4", "待支付");

    /**
     * Exposed to Java as codeValue to avoid clashing with the generated accessor of code; a null
     * code comes back as an empty string.
     */
    @JvmName("codeValue")
    fun getCode(): String = code.orEmpty()

    companion object {
        /**
         * 根据 value 获取 code
         */
        fun getCodeByValue(value: String): String? {
            for (t in TransStatus.values()) {
                if (value == t.value) {
                    return t.code
                }
            }
            return "YL"
        }


        /**
         * 根据 code 获取 name
         */
        fun getNameByCode(code: String?): String? {
            // The parameter is nullable, and since every entry is declared with a non-null code, a
            // null argument normally falls through to 未知.
            for (t in TransStatus.values()) {
                if (code == t.code) {
                    return t.value
                }
            }
            return "未知"
        }
    }

}
