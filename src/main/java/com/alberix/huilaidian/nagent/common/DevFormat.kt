/*
 * Lists the payment methods a terminal supports, each pairing a code with a Chinese label. The
 * companion functions translate between the two by a linear scan.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 设备收款方式（终端支持的收钱方式）
 */
enum class DevFormat(var code:String?,var value:String?) {
    WXPAY("WXPAY","微信主扫"),
    ALIPAY("ALIPAY","支付宝主扫"),
    YLPAY("YLPAY","银联主扫"),
    WXGZH("WXGZH","微信公众号"),
    ALIGZH("ALIGZH","支付宝服务窗"),
    WXSCAN("WXSCAN","微信被扫"),
    ALISCAN("ALISCAN","支付宝被扫"),
    YLSCAN("YLSCAN","银联被扫"),
    WXAPPLET("WXAPPLET","微信小程序");

    companion object {

        /**
         * Matches on the label, not the code, so "微信主扫" gives "WXPAY". An unmatched label yields
         * "YL", which is not the code of any entry.
         */
        fun getCodeByValue(value: String): String? {
            DevFormat.values().forEach {
                if (value == it.value) {
                    return it.code
                }
            }
            return "YL"
        }
        /**
         * Returns the label for an exact code match, and the unknown label otherwise.
         */
        fun getNameByCode(code: String): String? {
            DevFormat.values().forEach {
                if (code == it.code) {
                    return it.value
                }
            }
            return "未知"
        }
    }
}
