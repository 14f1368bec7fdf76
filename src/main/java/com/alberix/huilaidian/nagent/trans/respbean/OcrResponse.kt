/*
 * Adds a null-safe bank-card check for OCR results.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.common.CardType

fun OcrInfoRspParam?.isBankCard(): Boolean {
    // A null receiver or an empty cardType returns false instead of throwing.
    if (null != this && !this.cardType.isNullOrEmpty()) {
        return this.cardType == CardType.BANK_CARD.type
    }
    return false
}
