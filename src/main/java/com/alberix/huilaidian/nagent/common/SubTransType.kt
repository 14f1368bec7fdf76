/*
 * Payment sub-type enum with codes WX, ALI, YL and BANK plus Chinese labels, and linear lookups in
 * both directions. getCode is exposed to Java as codeValue so its signature does not clash with
 * the getCode accessor generated for the code property.
 */
package com.alberix.huilaidian.nagent.common

/**
 *  子交易类型
 */
enum class SubTransType(var code: String?, var value: String?) {
    WX("WX", "微信支付"),
    ALI("ALI", "支付宝支付"),
    UNIONPAY("YL", "云闪付"),
    BANK("BANK", "银行卡");

    /**
     * orEmpty turns a null code into an empty string, so callers always receive a non-null String.
     */
    @JvmName("codeValue")
    fun getCode(): String = code.orEmpty()

    companion object {
        /**
         * 根据 value 获取 code
         */
        fun getCodeByValue(value: String): String? {
            for (t in SubTransType.values()) {
                if (value == t.value) {
                    return t.code
                }
            }
            // An unmatched label falls back to YL, the UNIONPAY code, so a miss cannot be told
            // apart from a real 云闪付 match.
            return "YL"
        }

        /**
         * 根据 code 获取 name
         */
        fun getNameByCode(code: String): String? {
            for (t in SubTransType.values()) {
                if (code == t.code) {
                    return t.value
                }
            }
            return "未知"
        }
    }
}
