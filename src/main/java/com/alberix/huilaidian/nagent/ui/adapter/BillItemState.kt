/*
 * Bill states, each carrying the display text shown for it.
 */
package com.alberix.huilaidian.nagent.ui.adapter

enum class BillItemState(val desc: String) {

    AWAIT_PAY("待支付"),
    AWAIT_DELIVERY("未交货"),
    COMPLETE("已完成")
}
