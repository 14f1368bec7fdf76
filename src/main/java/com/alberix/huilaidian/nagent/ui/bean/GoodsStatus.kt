/*
 * Maps each delivery state to a two-character code and a display text.
 */
package com.alberix.huilaidian.nagent.ui.bean

enum class GoodsStatus(val code: String, val desc: String) {
    AWAIT_DELIVERY("01", "未发货/代发货"),  //未发货
    DELIVERING("02", "发货中/已发货"),  //发货中
    DELIVERIED("03", "已收获") //已收获
}
