/*
 * Contract for loading bank-card fee settings for an organisation, then signalling completion.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

interface BankCardFeeInterface {
    fun getBankCardFee(mOrgNo: String?, onSuccess: () -> Unit)
}
