/*
 * Maps the backend parameter type codes (P0001 to P0012) to their Chinese labels and back, each
 * lookup being a linear scan of values(). Neither lookup returns null on a miss; each returns a
 * fixed fallback, so callers must compare against that fallback.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 常量参数对应的编码, 对应后台配置参数
 */
enum class ParamType(var code: String?, var value: String?) {
    TYPE_SETTLE_TIME_SERVICE("P0001", "结算周期参数"),
    TYPE_USER_NO("P0002", "邮政工号参数"),
    TYPE_AREA_CODE("P0003", "地区码参数"),
    TYPE_BANK_CODE("P0005", "银行码参数"),
    TYPE_E_CONTRACT_CODE("P0006", "安心签参数"),

    TYPE_ACTIVITIES("P0008", "活动"),
    TYPE_BANK_CARD_FEE("P0010", "银行卡费率"),

    TYPE_COS_CODE("P0011", "支持上传"),

    TYPE_PARAM_CHECK("P0012", "参数校验");

    companion object {
        /**
         * 根据 value 获取 code, 未找到时返回 "0"
         */
        fun getCodeByValue(value: String): String? {
            // The first entry whose label equals the argument wins, so a duplicated label would
            // resolve to the earlier code.
            for (t in ParamType.values()) {
                if (value == t.value) {
                    return t.code
                }
            }
            // A label not in the table yields "0", which no entry uses as its code.
            return "0"
        }

        /**
         * 根据 code 获取 value
         */
        fun getNameByCode(code: String): String? {
            for (t in ParamType.values()) {
                if (code == t.code) {
                    return t.value
                }
            }
            // Any code outside the table, such as P0004, yields the label 未知.
            return "未知"
        }
    }

}
