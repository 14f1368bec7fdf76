/*
 * Builds a certification service request and signs it by joining its fields with "|" and storing
 * the MD5Util digest of that string in md5. Set every field before calling md5(), since later
 * changes are not reflected in the stored digest.
 */
package net.welvenia.android.postar.certification

data class CertServiceReq(var instId: String = "48571801", var date: String? = null, var termId: String? = null, var type: String? = null, var accountNo: String? = null, var name: String? = null, var idCard: String? = null, var phoneNo: String? = null, var md5: String? = null, var time: String = "") {

    /**
     * Null fields are appended as empty text, so every separator stays in place and the segment
     * positions do not change.
     */
    fun md5() {
        val unHashString = StringBuilder()
        unHashString.append(instId)
        unHashString.append("|")
        unHashString.append(date ?: "")
        unHashString.append("|")
        unHashString.append(time)
        unHashString.append("|")
        unHashString.append(termId ?: "")
        // type decides which fields follow termId. For example, type "01" with accountNo "A" and
        // name "N" gives instId|date|time|termId|A|N. Any other type, including null, adds nothing
        // after termId.
        when (type) {
            "00" -> {
                unHashString.append("|")
                unHashString.append(accountNo ?: "")
                unHashString.append("|")
                unHashString.append(phoneNo ?: "")
            }
            "01" -> {
                unHashString.append("|")
                unHashString.append(accountNo ?: "")
                unHashString.append("|")
                unHashString.append(name ?: "")
            }
            "02" -> {
                unHashString.append("|")
                unHashString.append(accountNo ?: "")
                unHashString.append("|")
                unHashString.append(idCard ?: "")
            }
            "03" -> {
                unHashString.append("|")
                unHashString.append(accountNo ?: "")
                unHashString.append("|")
                unHashString.append(name ?: "")
                unHashString.append("|")
                unHashString.append(idCard ?: "")
            }
            "04" -> {
                unHashString.append("|")
                unHashString.append(accountNo ?: "")
                unHashString.append("|")
                unHashString.append(name ?: "")
                unHashString.append("|")
                unHashString.append(idCard ?: "")
                unHashString.append("|")
                unHashString.append(phoneNo ?: "")
            }
        }
        println("type = $type")
        // This overwrites any md5 value set through the constructor or by an earlier call.
        md5 = MD5Util.md5Encode(unHashString.toString())
    }
}
