/*
 * Declares one top-level relative endpoint path string with no leading slash.
 */
package com.alberix.huilaidian.nagent.trans

const val QUERY_ACTIVITY_MERC_DETAIL = "mrchReg/activityMercDetail"
