/*
 * Maps the registration codes "0", "1" and "2" to display text; getStatus scans values() for a
 * matching code.
 */
package com.alberix.huilaidian.nagent.trans

enum class RegisterStatus(var code:String,var status:String) {
    UN_REGISTER("0","未注册"),
    SUCCESS("1","已注册"),
    FAIL("2","注册失败");
    companion object {
        fun getStatus(code: String) :String{
            for (type in RegisterStatus.values()) {
                if (type.code == code) {
                    return type.status
                }
            }
            // Any unmatched code, for example "9", gives the UN_REGISTER text.
            return RegisterStatus.UN_REGISTER.status
        }
    }
}
