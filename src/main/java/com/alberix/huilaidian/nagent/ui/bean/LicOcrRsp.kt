/*
 * Holds a licence's code, name, dates and success flag; strings start null.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 营业执照OCR
 */
class LicOcrRsp {
    var busLicNo:String? = null//社会统一信用代码
    var busLicName:String? = null//企业名称
    var busLicSat:String? = null//成立日期
    var busLicExp:String? = null//营业期限
    var isSuccess:Boolean = false
}
