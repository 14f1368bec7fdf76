/*
 * Maps picture re-upload status codes to their display descriptions.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

/**
 * @Description 图片重传状态
 */
enum class PicStatus(var code: String, var desc: String) {
    NOT_QUALIFIED("0", "未达标"),
    STANDARDS("1", "已达标"),
    WAIT_CONFIRM("2", "修改待审核");

    companion object {
        /**
         * Linear search over the three entries; a null or unknown code, such as "3", returns an
         * empty string.
         */
        fun getDescByCode(code: String?): String {
            for (i in values()) {
                if (i.code == code) {
                    return i.desc
                }
            }
            return ""
        }
    }
}
