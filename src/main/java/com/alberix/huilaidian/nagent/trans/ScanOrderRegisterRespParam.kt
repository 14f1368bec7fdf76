/*
 * Holds msg, code and untyped data; isSuccess is true only when code equals "0".
 */
package com.alberix.huilaidian.nagent.trans

class ScanOrderRegisterRespParam {

    var msg:String? = null

    var code:String? = null

    //data	"IWS89941"
    var data:Any? = null


    val isSuccess: Boolean
        get() {
            return code ==  "0"
        }
}
