/*
 * Request and result codes shared by the exchange detail screen and its caller.
 */
@file:JvmName("ExchangeGiftDetailActivityKt")

package com.alberix.huilaidian.nagent.ui.activities.businessverfication

const val EXCHANGE_REQUEST_CODE = 1105

const val EXCHANGE_RESP_CODE = 1106
