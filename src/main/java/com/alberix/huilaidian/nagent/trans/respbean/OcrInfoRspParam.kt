/*
 * Holds an OCR result; isBankCard compares cardType with CardType.BANK_CARD, and cardInfo holds
 * the recognised card details.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class OcrInfoRspParam {

    /**
     * OCR识别状态
     */
    var ocrStatus: String? = null

    /**
     * OCR响应码
     */
    var ocrCode: String? = null

    /**
     * OCR识别结果
     */
    var ocrMsg: String? = null

    /**
     * 支付卡类型
     */
    var cardType: String? = null

    /**
     * 支付卡信息
     */
    var cardInfo: CardInfo? = null;

}
