package com.alberix.huilaidian.nagent.jpush

/**
 * 说明：推送消息类型
 */
enum class MessageType(val code: String, val desc: String) {
    /**
     * 收款交易推送
     */
    PAYMENT_NOTICE("11", "收款交易推送"),

    /**
     * 逃单交易推送
     */
    ESCAPE_PAYMENT_NOTICE("12", "逃单交易推送"),
    /**
     * 挂账通知推送
     */
    BILLING_NOTICE("13", "挂账通知推送"),
    /**
     * 消息中心推送
     */
    MESSAGE_CENTER_NOTICE("21", "消息中心推送"),
    /*
    * 风控通知推送
    **/
    APPEAL_NOTICE("14", "风控通知推送")
}
