package com.alberix.huilaidian.nagent.trans.reqbean

class AreaInfoReqParam {
    /**
     * Zero is the default, so an unset code is sent as 0.
     */
    var areaCode: Int = 0//地区编码
    /**
     * Send 1 to query child areas, otherwise 0.
     */
    var type: Int = 0//查询子级编码使用1 否则填0
}
