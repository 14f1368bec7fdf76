/*
 * Bundles OCR results for the licence, the merchant and settlement ID cards, and the bank card.
 */
package com.alberix.huilaidian.nagent.ui.bean

class OcrRspBean {

    //营业执照识别信息
    val licOcrRsp = LicOcrRsp()

    //商户信息
    val mrchIdCard = IdCardOcrRsp()

    //结算户信息
    val settIdCard = IdCardOcrRsp()

    //银行卡信息
    val bankCardOcrRsp = BankCardOcrRsp()
}
