/*
 * Carries the card number and organisation number for a card BIN check.
 */
package com.alberix.huilaidian.nagent.trans

data class CheckCardBinReqParam(var cardNo: String?, var orgNo: String?)
