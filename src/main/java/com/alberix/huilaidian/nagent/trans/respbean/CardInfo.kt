/*
 * Holds a card's issuer, holder name, number and validity range strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class CardInfo {

    var issuer: String? = null //发卡行名称

    var name: String? = null

    var cardNo: String? = null

    var validBegin: String? = null

    var validEnd: String? = null
}
