/*
 * Holds one dictionary entry: code, status, value and type.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class DicInfo {

    var dicCode: String? = null
    var dicStatus: String? = null
    var dicCodeValue: String? = null
    var dicType: String? = null
}
