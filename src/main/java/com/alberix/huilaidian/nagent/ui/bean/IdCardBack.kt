/*
 * Holds the start and end validity dates and a success flag.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 身份证OCR-反面
 */
class IdCardBack {
    var idCardSat: String? = null//起始有效期
    var idCardExp: String? = null//截止有效期
    var isSuccess: Boolean = false
}
