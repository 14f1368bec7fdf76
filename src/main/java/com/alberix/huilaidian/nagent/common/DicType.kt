/*
 * Enumerates the two dictionary configuration types by code and label, with label-to-code and
 * code-to-label scans in the companion.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 字典配置类型
 */
enum class DicType(@get:JvmName("codeValue") var code:String?,var value:String?) {

    //正则表达式
    REGULAR("D0031","正则表达式"),
    //码表版本更新配置
    CODE_TABLE("D0033","码表版本更新配置");

    /**
     * The getter is renamed to codeValue via JvmName, which avoids a JVM signature clash with this
     * method.
     */
    fun getCode(): String? = code

    companion object {

        /**
         * An unknown label returns "0" rather than null.
         */
        fun getCodeByValue(value: String): String? {
            DicType.values().forEach {
                if (value == it.value) {
                    return it.code
                }
            }
            return "0"
        }

        /**
         * An unknown code returns the unknown label.
         */
        fun getNameByCode(code: String): String? {
            DicType.values().forEach {
                if (code == it.code) {
                    return it.value
                }
            }
            return "未知"
        }
    }
}
