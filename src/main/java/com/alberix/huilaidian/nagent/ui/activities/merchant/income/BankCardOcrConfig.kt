/*
 * Fills an OCR request for a bank card: invoke writes the bank-card type and the held imgePicId
 * into the passed params and leaves cardSide as it was.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

internal class BankCardOcrConfig(private val imgePicId: String) :(OcrInfoReqParams) -> Unit{
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = CardType.BANK_CARD.type
        params.picId = imgePicId
    }
}
