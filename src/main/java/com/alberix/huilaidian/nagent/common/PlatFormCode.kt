/*
 * Lists the platform editions, each a two-digit code with a display label, and offers lookups in
 * both directions that return a fixed fallback on a miss.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 平台类型
 */
enum class PlatFormCode(var code: String = "02", var value: String = "慧展业") {
    STANDARD("02", "慧展业"), // 标准版
    EMS("05", "邮支付展业"), // 邮政银联
    HUI_LAI_DIAN("08", "惠来店直营版"),
    XING_YE("10", "慧展业兴业版"),
    HUA_TONG("11", "慧展业华通版"),
    ;


    companion object {
        fun getCodeByValue(value: String): String? {
            for (t in PlatFormCode.values()) {
                if (value == t.value) return t.code
            }
            // An unmatched label yields "00", which no entry uses, so it reliably marks a miss.
            return "00"
        }

        /**
         * Any code other than 02, 05, 08, 10 or 11 yields 未知.
         */
        fun getValeByCode(code: String): String? {
            for (t in PlatFormCode.values()) {
                if (code == t.code) return t.value
            }
            return "未知"
        }
    }
}
