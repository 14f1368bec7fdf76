/*
 * Holds a merchant's details as returned in a response, extending PubRespBean so the common
 * response fields come with it. Every field is a mutable nullable String that starts as null, so
 * any value that is never set stays null. Status, fee, date and picture-URL values are all kept as
 * raw text, and nothing in the class checks or converts them.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.trans.annotation.UnionPayActivityType
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus

class MrchInfo : PubRespBean() {
    var incomType: String? = null
    var incomLogNo: String? = null

    var mrchNo: String? = null

    var taxRegPicUrl: String? = null
    var storeAreaCode: String? = null
    /**
     * Because this property's name starts with "is", Kotlin names its JVM getter isSettSameMrch
     * and its setter setSettSameMrch; the value is still a String, not a Boolean.
     */
    var isSettSameMrch: String? = null

    /**
     * A plain function named isSettSameMrch() would take the same JVM signature as the property
     * getter, so JvmName gives it the JVM name settSameMrch instead; both return the same field.
     */
    @JvmName("settSameMrch")
    fun isSettSameMrch() = isSettSameMrch
    var mrchInfoPicUrl: String? = null
    var erpOpenStatus: String? = null
    var storeAddress: String? = null
    var mrchStatus: String? = null
    var erpOpenMsg: String? = null
    var busLicNo: String? = null
    var wxAuthStatus: String? = null
    var busLicSat: String? = null
    var mrchName: String? = null
    var mrchMsg: String? = null
    var storeInhousePicUrl: String? = null
    var taxRegNo: String? = null
    var storeIndustryCode: String? = null
    var wxAuthPicUrl: String? = null
    var storeIdCardNo: String? = null
    var storeIdName: String? = null
    var cashierPicUrl: String? = null

    // Private: no accessors are generated for this property
    @UnionPayActivityType
    private var activityType: String? = null
    var orgName: String? = null
    /**
     * Fee values are kept as strings, and nothing in this class parses or range-checks them as
     * numbers.
     */
    var feeUnionScanNormal: String? = null

    @UnionPayTranStatus
    var tranStatus: String? = null
    var storeName: String? = null
    var busLicPicUrl: String? = null
    var storeFrontWithCrpPicUrl: String? = null
    var feeAliScan: String? = null
    var feeWxScan: String? = null
    var busLicName: String? = null
    var esignStatus: String? = null
    var wxSrvPicUrl: String? = null
    var feeUnionScanFavour: String? = null

    @UnionPayPicStatus
    var picStatus: String? = null
    var orgCerNo: String? = null
    var wxMrchNo: String? = null
    var erpKeyStatus: String? = null
    var storeFrontPicUrl: String? = null
    var erpKeyMsg: String? = null
    var openBankAccPicUrl: String? = null
    var useESign: String? = null
    var orgNo: String? = null

    var mrchProtocolPicUrl: String? = null

    var esignUrl: String? = null

    var mrchIdName: String? = null

    //商户基本信息补充
    var mrchPhoneNo: String? = null
    var platformCode: String? = null
    var settBankAccPicUrl: String? = null
    var additionalPicUrl: String? = null
    var additionalTwoPicUrl: String? = null
    var mrchType: String? = null
    var tranNum: String? = null
    var bankBranchCode: String? = null
    /**
     * Licence and ID card start and expiry dates are plain strings, and no date format is enforced
     * here.
     */
    var busLicExp: String? = null
    var chnMrchNo: String? = null
    var chnMrchNo2: String? = null
    var crpIdCardBackPicUrl: String? = null
    var crpIdCardFrontPicUrl: String? = null
    var crpIdCardWithCrpPicUrl: String? = null
    var mrchIdCardExpire: String? = null
    var mrchIdCardNo: String? = null
    var mrchIdCardStart: String? = null
    var mrchProtocolTwoPicUrl: String? = null
    var orgCerPicUrl: String? = null
    var outMrchNo: String? = null
    var posEquipNum: String? = null
    var productType: String? = null
    var settAccBankName: String? = null
    var settAccIdCardBackPicUrl: String? = null
    var settAccIdCardExpire: String? = null
    var settAccIdCardFrontPicUrl: String? = null
    var settAccIdCardNo: String? = null
    var settAccIdCardStart: String? = null
    var settAccWithIdCardPicUrl: String? = null
    var settAuthBookPicUrl: String? = null
    /**
     * Bank account and ID card numbers are stored exactly as set, with no masking or validation in
     * this class.
     */
    var settBankAccNo: String? = null
    var settBankAccType: String? = null
    var storePhoneNo: String? = null
    var wxApplyMsg: String? = null
    var wxApplyStatus: String? = null
}
