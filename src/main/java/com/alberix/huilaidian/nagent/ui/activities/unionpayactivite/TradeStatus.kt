/*
 * Maps trade qualification status codes to their display descriptions, using the same codes and
 * texts as PicStatus.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

/**
 * @Description 交易达标状态
 */
enum class TradeStatus(var code: String?, var desc: String?) {
    NOT_QUALIFIED("0", "未达标"),
    STANDARDS("1", "已达标"),
    WAIT_CONFIRM("2", "修改待审核");

    companion object {
        fun getDescByCode(code: String?): String {
            for (i in values()) {
                if (i.code == code) {
                    // The nullable desc falls back to an empty string, matching the result for an
                    // unknown code.
                    return i.desc ?: ""
                }
            }
            return ""
        }
    }
}
