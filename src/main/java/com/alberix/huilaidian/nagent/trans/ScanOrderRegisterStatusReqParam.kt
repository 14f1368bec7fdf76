/*
 * A data class, so equals, hashCode and toString derive from mrchNo alone.
 */
package com.alberix.huilaidian.nagent.trans

data class ScanOrderRegisterStatusReqParam(var mrchNo: String? = null)
