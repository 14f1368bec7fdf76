/*
 * Declares two relative endpoint paths that share the public/scanOrder/ prefix.
 */
package com.alberix.huilaidian.nagent.trans

const val URL_SCAN_ORDER_REGISTER = "public/scanOrder/register"
const val URL_SCAN_ORDER_REGISTER_STATUS = "public/scanOrder/registerStatus"
