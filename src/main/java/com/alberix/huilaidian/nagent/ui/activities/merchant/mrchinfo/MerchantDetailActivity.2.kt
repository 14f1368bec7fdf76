package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

/**
 * Key under which a merchant bean is passed into the merchant detail screen; sender and receiver
 * must use the same string.
 */
const val KEY_MERCHANT_BEAN = "KEY_MERCHANT_BEAN"
