/*
 * Merchant type codes "1" to "5", assigned in `init` and read-only from outside. `getNameByCode`
 * maps each code to its Chinese name.
 */
package com.alberix.huilaidian.nagent.common

object MrchType {

    var TYPE_SMALL = ""
        private set

    var TYPE_PERSON = ""
        private set

    var TYPE_COMPANY = ""
        private set

    var TYPE_GOVERMENT = ""
        private set

    var TYPE_OTHER = ""
        private set

    init {
        TYPE_SMALL = "1"
        TYPE_PERSON = "2"
        TYPE_COMPANY = "3"
        TYPE_GOVERMENT = "4"
        TYPE_OTHER = "5"

    }

    fun getNameByCode(code: String): String {
        // `when` compares with `equals` against the stored strings. For example, "3" gives "企业",
        // and any other string, such as "6", gives "未知".
        return when (code) {
            TYPE_COMPANY -> "企业"
            TYPE_PERSON -> "个体工商户"
            TYPE_SMALL -> "小微"
            TYPE_GOVERMENT -> "政府机构"
            TYPE_OTHER -> "其他组织机构"
            else -> "未知"
        }
    }

}
