/*
 * Maps subsidy limit type codes to display names; getNameByCode scans the entries for a matching
 * typeCode and returns an empty string when none matches.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 补贴额度类型
 *
 */
enum class LimitType(var typeCode: String, var typeName: String) {

    UN_LIMIT("0", ""),

    TRANCE_SUBSIDY_LIMIT("1", "按交易金额补贴"),

    FEE_SUBSIDY_LIMIT("2", "按手续费补贴");


    companion object {
        fun getNameByCode(typeCode: String): String {
            return LimitType.values()
                    .firstOrNull {
                        it.typeCode == typeCode
                    }?.typeName?:""
        }
    }
}
