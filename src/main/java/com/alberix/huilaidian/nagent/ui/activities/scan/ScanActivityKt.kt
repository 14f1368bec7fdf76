/*
 * Intent keys, the request code and the scan-type values that ScanActivity and its callers share
 * to pass settings in and read the scanned text back.
 */
@file:JvmName("ScanActivityKt")

package com.alberix.huilaidian.nagent.ui.activities.scan

const val KEY_SCAN_REQ_CODE = 0x1011

const val KEY_SCAN_CODE = "KEY_SCAN_CODE"

const val KEY_SCAN_PAGE_TITLE: String = "KEY_SCAN_PAGE_TITLE"

const val KEY_SCAN_PAGE_MSG: String = "KEY_SCAN_PAGE_MSG"

const val KEY_SCAN_CODE_TYPE: String = "KEY_SCAN_CODE_TYPE"

/*SN类型*/
const val SCAN_SN_TYPE = 0x05
/*核销码*/
const val SCAN_VERIFY_CODE_TYPE = 0x06
/*兑换码*/
const val SCAN_EXCHANGE_CODE_TYPE = 7
