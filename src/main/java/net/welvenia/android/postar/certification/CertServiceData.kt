/*
 * Holds the outcome and inputs of one certification check, with every field mutable and defaulted.
 */
package net.welvenia.android.postar.certification

data class CertServiceData(var isSuccess: Boolean = false, var type: String? = null, var accountNo: String? = null, var name: String? = null, var idCard: String? = null, var phoneNo: String? = null, var stepLevel: String? = null, var wantMatch: Boolean = false)
