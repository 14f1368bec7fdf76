/*
 * Holds list query settings: page defaults to 0 and pageSize to 15, plus an optional date range
 * and keyword.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import java.util.Calendar

data class FilterParams(var page: Int = 0, var pageSize: Int = 15, var start: Calendar? = null, var end: Calendar? = null, var keyword: String? = null)
