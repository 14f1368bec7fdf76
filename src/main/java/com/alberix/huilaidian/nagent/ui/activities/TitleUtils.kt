/*
 * Maps a merchant type code to the string resource id for its display title.
 */
package com.alberix.huilaidian.nagent.ui.activities

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType

object TitleUtils {
    /**
     * A null or unmatched code falls back to the company title, so the result is always one of
     * five resource ids.
     */
    fun getIncomeTitle(mrchType: String?): Int {
        return when (mrchType) {
            MrchType.TYPE_COMPANY -> R.string.comm_merchant_type_company
            MrchType.TYPE_PERSON -> R.string.comm_merchant_type_person
            MrchType.TYPE_SMALL -> R.string.comm_merchant_type_small
            MrchType.TYPE_GOVERMENT -> R.string.comm_merchant_type_government
            MrchType.TYPE_OTHER -> R.string.comm_merchant_type_other
            else -> R.string.comm_merchant_type_company
        }
    }
}
