/*
 * Describes the current organisation and the organisations listed under it, and derives the
 * next-level and selectable flags from string codes.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class OrgRspParam {

    /**平台码*/
    var platformCode: String? = null

    /**当前机构号*/
    var currOrgNo: String? = null

    /**当前机构名称*/
    var currOrgName: String? = null

    var isLeaf: String? = null

    /** isLeaf 的另一写法 */
    var leaf: String?
        @JvmName("getLeafFlag") get() = isLeaf
        /**
         * Both accessors delegate to isLeaf, and the JVM names are needed because setLeaf would
         * clash with the setter that Kotlin generates for isLeaf.
         */
        @JvmName("setLeafFlag") set(value) {
            isLeaf = value
        }

    /**isLeaf为"0"时有下一级，赋值只写入字段，不影响读取结果*/
    var isNext: Boolean = false
        get() = "0" == isLeaf

    /**是否需要上级信息:1-是，0-否*/
    var needLast: String? = null
    /**
     * True only when needLast is exactly "0", so null reads as not selectable.
     */
    val isCanSelect: Boolean

        get() = "0" == needLast

    /**
     * Null when the response carries no organisation list.
     */
    var orgInfos: MutableList<OrgInfo>? = null
}
