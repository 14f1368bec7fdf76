/*
 * Fills an OCR request for the back of an ID card, with the ID-card type, the held imgePicId and
 * cardSide "1".
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams

internal class IdCardBackOcrConfig(private val imgePicId: String) : (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        params.cardType = CardType.ID_CARD.type
        params.picId = imgePicId
        // IdCardFrontOcrConfig writes "0" here.
        params.cardSide = "1"
    }
}
