/*
 * Maps the level indexes 0 to 3 to the province, city, district and branch organization titles;
 * getMap exposes this read-only map.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

const val PROVINCE_ORG = "省级机构"
const val CITY_ORG = "市级机构"
const val AREA_ORG = "区县机构"
const val BRANCH_ORG = "网点机构"

private val map: Map<Int, String> =
        mapOf(
                Pair(0, PROVINCE_ORG),
                Pair(1, CITY_ORG),
                Pair(2, AREA_ORG),
                Pair(3, BRANCH_ORG)
        )

fun getMap(): Map<Int, String> {
    return map
}
