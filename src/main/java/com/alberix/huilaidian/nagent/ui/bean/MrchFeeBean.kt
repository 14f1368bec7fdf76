/*
 * Holds a flat set of nullable string properties with no behaviour: one mode value, then three
 * parallel groups of eleven, suffixed Dft, Min and Max, each repeating the same sequence of name
 * stems.
 */
package com.alberix.huilaidian.nagent.ui.bean

class MrchFeeBean {
    var mode: String? = null
    /**
     * Every value stays a raw string or null, all null until assigned; nothing here parses a value
     * or checks that a Min value lies at or below its Dft and Max counterparts.
     */
    var feeCreditDft: String? = null
    var feeDebitDft: String? = null
    var feeWxScanDft: String? = null
    var feeAliScanDft: String? = null
    var feeDebitFellingDft: String? = null
    var feeCreditFavourDft: String? = null
    var feeDebitFavourDft: String? = null
    var feeUnionScanNormalDft: String? = null
    var feeUnionScanFavourDft: String? = null
    var feeUnionScanNormalDftDebit: String? = null
    var feeUnionScanFavourDftDebit: String? = null
    /**
     * Each Min property pairs by name stem with one Dft property above and one Max property below.
     */
    var feeCreditMin: String? = null
    var feeDebitMin: String? = null
    var feeWxScanMin: String? = null
    var feeAliScanMin: String? = null
    var feeDebitFellingMin: String? = null
    var feeCreditFavourMin: String? = null
    var feeDebitFavourMin: String? = null
    var feeUnionScanNormalMin: String? = null
    var feeUnionScanFavourMin: String? = null
    var feeUnionScanNormalMinDebit: String? = null
    var feeUnionScanFavourMinDebit: String? = null
    var feeCreditMax: String? = null
    var feeDebitMax: String? = null
    var feeWxScanMax: String? = null
    var feeAliScanMax: String? = null
    var feeDebitFellingMax: String? = null
    var feeCreditFavourMax: String? = null
    var feeDebitFavourMax: String? = null
    var feeUnionScanNormalMax: String? = null
    var feeUnionScanFavourMax: String? = null
    var feeUnionScanNormalMaxDebit: String? = null
    var feeUnionScanFavourMaxDebit: String? = null
}
