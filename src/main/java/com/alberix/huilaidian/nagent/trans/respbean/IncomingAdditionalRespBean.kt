/*
 * Data class whose orderNo has no default, so callers must always supply it.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class IncomingAdditionalRespBean(
        var incomLogNo: String = "",
        var mrchNo: String = "",
        var mrchStatus: Int = 0,
        var orderNo:String
)
