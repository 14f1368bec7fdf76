/*
 * Holds one organisation entry with string flags that decide whether it has a lower level and can
 * be selected, plus a selection flag.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class OrgInfo {

    /**组织机构号*/
    var orgNo: String? = null

    /**平台码*/
    var platformCode: String? = null

    /**组织机构名称*/
    var orgName: String? = null

    /**
     * The "0" test on this flag is false for null, so a missing value reads as having no lower
     * level.
     */
    var isLeaf: String? = null

    /**isLeaf为"0"时有下一级，赋值只写入字段，不影响读取结果*/
    var isNext: Boolean = false
        get() = "0" == isLeaf

    var needLast: String? = null
    val isCanSelect: Boolean

        get() = "0" == needLast

    var isSelect = false

    /**
     * Renamed on the JVM because the isNext property already generates an isNext() getter there.
     */
    @JvmName("isNextValue")
    fun isNext() = isNext

    @JvmName("isSelectValue")
    fun isSelect() = isSelect

    /**
     * Renamed to setSelectValue because the isSelect property already generates a
     * setSelect(boolean) setter on the JVM.
     */
    @JvmName("setSelectValue")
    fun setSelect(select: Boolean) {
        isSelect = select
    }
}
