package net.welvenia.android.postar.certification

class CompanyQueryResp {
    var instId: String? = null
    var orderId: String? = null
    var txnDate: String? = null
    var txnTime: String? = null
    var termId: String? = null
    var agentCode: String? = null
    var entName: String? = null
    var frName: String? = null
    var regCap: String? = null
    var opscoAndForm: String? = null
    var opEndDate: String? = null
    var state: String? = null
    var addr: String? = null
    var entStatus: String? = null
    var entType: String? = null
    var desc: String? = null
}
