/*
 * Maps two-digit order status codes to constants with display text; getStatusByCode scans every
 * constant and returns null for a null or unmatched code.
 */
package com.alberix.huilaidian.nagent.ui.bean

enum class OrderStatus(val code: String, val desc: String) {
    WAITING_PAY("00", "未付款"),
    PROCESSING("01", "处理中"),
    PAID("02", "已付款"),
    PAYMENT_FAIL("03", "付款失败"),
    CLOSE_PAY("04", "关闭");

    companion object {
        fun getStatusByCode(code: String?): OrderStatus? {
            for(status in OrderStatus.values()) {
                if(status.code == code) {
                    return status;
                }
            }
            return null;
        }
    }

}
