/*
 * Distinct integer codes 1101 to 1105, one for each selection of item, bank, subbranch,
 * organisation or customer manager, so that returned results can be told apart.
 */
package com.alberix.huilaidian.nagent.common

object ResultCode {
    const val RESULT_CODE_SELECT_ITEM = 1101
    const val RESULT_CODE_SELECT_BANK = 1102

    const val RESULT_CODE_SELECT_SUBBRANCH = 1103
    const val RESULT_CODE_SELECT_ORG = 1104

    const val RESULT_CODE_SELECT_CUSTOMER_MANAGER = 1105
}
