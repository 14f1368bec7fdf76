/*
 * Holds one filter option: its display text and value, the request field name, its input settings,
 * the selection style, the chosen values, a checked flag and its icon resources.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 筛选项：filterType 1 时间、2 全部、3 选择；inputType 为输入框的 InputType；fildName 为请求参数字段名
 */
class FiltraceKindBean {
    var text: String? = null
    var value: String? = null
    var showName: String? = null
    var fildName: String? = null
    var inputType: Int = 1
    var imeOptions: Int = 0
    var filterType: Int = 0
    var selectStyle: SelectStyle = SelectStyle.PAGE_JUMP_SELECT
    var selectedData: Array<String?>? = null
    var isCheck: Boolean = false
    var resourceId: Int = 0
    var resourceIdSelect: Int = 0
}
