package com.alberix.huilaidian.nagent.trans.goldcoins

class WriteOffListReqParam {
    var customerNameOrTel: String? = null//客户姓名或电话
    var appointmentStartTime: String? = null//预约提货开始时间
    var appointmentEndTime: String? = null//预约提货结束时间
    /**
     * The default 0 is VERIFY_SUCCESS's code. To list every status, pass ALL's code 4.
     */
    var writeOffStatus: Int? = 0//核验状态，见 WriteOffStatus
    var currentPage: Int = 1//当前页
    var pageSize: Int = 10//每页条数
}
