/*
 * Identifies the single exchange whose detail is requested, by its exchangeId.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class ExChangeGoodReqParam {
    var exchangeId: String? = null
}
