/*
 * Maps numeric write-off status codes to states with display names.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

enum class ExchangeState(val code: Int, val showName: String) {
    UNKNOWN(-1, "未知状态"),
    VERIFY_SUCCESS(0, "已核销"),
    UN_VERIFY(1, "未核销"),
    ALL(4, "全部");

    companion object {
        /**
         * Scans values() in order; any code without a match, such as 2 or 3, returns UNKNOWN
         * instead of throwing.
         */
        fun getState(code: Int): ExchangeState {
            for (state in values()) {
                if (state.code == code) {
                    return state
                }
            }
            return UNKNOWN
        }
    }
}
