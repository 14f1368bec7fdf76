/*
 * Holds the name, ID number and a success flag.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 身份证OCR-正面
 */
class IdCardFront {
    var idName: String? = null//身份证姓名
    var idNo: String? = null//身份证号
    var isSuccess: Boolean = false
}
