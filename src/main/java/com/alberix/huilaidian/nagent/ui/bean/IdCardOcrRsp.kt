/*
 * Pairs front and back results; both start as empty, non-null objects.
 */
package com.alberix.huilaidian.nagent.ui.bean

class IdCardOcrRsp {
    var idCardFront: IdCardFront = IdCardFront()
    var idCardBack: IdCardBack = IdCardBack()
}
