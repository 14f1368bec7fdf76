/*
 * Holds paired id and name strings for the cup and pingan codes; every field is nullable and
 * starts as null.
 */
package com.alberix.huilaidian.nagent.trans

class IndustryInfo {
    var cupCateOneName: String? = null
    var cupCateSecondName: String? = null
    var cupMccId: String? = null
    var pinganMccName: String? = null
    var pinganMccId: String? = null
    var cupCateSecondId: String? = null
    var cupMccName: String? = null
    var cupCateOneId: String? = null


}
