/*
 * Mutable holder of partner fields, each a nullable String that stays null until assigned, so
 * readers must handle null everywhere.
 */
package com.alberix.huilaidian.nagent.ui.bean

class PartnerInfo {
    var partnerNo: String? = null
    var partnerName: String? = null
    var tradeAmt: String? = null
    var mrchNum: String? = null
    var realNameStatus: String? = null
    var roleType: String? = null
    var partnerPhoneNo: String? = null
    var actMrchNum: String? = null
    var roleName: String? = null
    var equipNum: String? = null
}
