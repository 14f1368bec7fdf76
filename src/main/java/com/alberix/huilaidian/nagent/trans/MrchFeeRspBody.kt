/*
 * Holds one merchant's fee settings: UnionPay scan, debit and credit rates in normal and favour
 * variants, WeChat and Alipay scan rates, and card-trade and settlement-time fields, all kept as
 * unparsed nullable strings.
 */
package com.alberix.huilaidian.nagent.trans

class MrchFeeRspBody {
    var mrchNo: String? = null
    var feeUnionScanNormal: String? = null
    var feeUnionScanNormalDebit: String? = null
    var feeUnionScanFavour: String? = null
    var feeUnionScanFavourDebit: String? = null
    var feeDebit: String? = null
    var feeDebitFavour: String? = null
    var feeCredit: String? = null
    var feeCreditFavour: String? = null
    var feeWxScan: String? = null
    var feeAliScan: String? = null
    var openBankCardTrade: String? = null
    var feeFelling: String? = null
    var incomLogNo: String? = null
    var settAccTimeType: String? = null
    var settAccTimeServiceFee: String? = null
}
