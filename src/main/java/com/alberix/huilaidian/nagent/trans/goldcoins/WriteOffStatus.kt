/*
 * Lists write-off states with numeric codes and display names, and getState turns a code back into
 * a constant.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

enum class WriteOffStatus(var code: Int, var stateName: String) {
    UNKNOWN(-1, "未知状态"),
    VERIFY_SUCCESS(0, "已核销"),
    UN_VERIFY(1, "未核销"),
    LOSE(2, "已失效"),
    ALL(4, "全部");

    /**
     * Renamed on the JVM because the code property already generates a getCode getter.
     */
    @JvmName("codeValue")
    fun getCode() = code

    companion object {
        /**
         * Scans values() in order, so an unmatched code such as 3 yields UNKNOWN.
         */
        fun getState(code: Int): WriteOffStatus {
            for (writeOffStatus in values()) {
                if (writeOffStatus.code == code)
                    return writeOffStatus
            }
            return UNKNOWN
        }
    }
}
