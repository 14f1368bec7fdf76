package com.alberix.huilaidian.nagent.ui.bean

/**
 * Plain holder pairing a nullable sn with nullable attach.
 */
class PosDev {
    var sn: String? = null
    var attach: String? = null
}
