/*
 * Carries a bank card number read by OCR, with a success flag that stays false unless set.
 */
package com.alberix.huilaidian.nagent.ui.bean

class BankCardOcrRsp {
        //银行卡号
        var bankCardNo: String? = null

        //是否识别成功
        var isSuccess = false
}
