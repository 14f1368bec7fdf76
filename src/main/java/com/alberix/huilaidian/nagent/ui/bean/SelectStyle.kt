package com.alberix.huilaidian.nagent.ui.bean

/**
 * Two ways a choice is made: drop-down or separate page.
 */
enum class SelectStyle {
    DROP_DOWN_SELECT, PAGE_JUMP_SELECT  //下拉选择页面， 页面选择传递数据
}
