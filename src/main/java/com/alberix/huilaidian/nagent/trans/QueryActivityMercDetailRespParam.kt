package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.util.yuan2formatYuan

class QueryActivityMercDetailRespParam {
    //enjoyBeginTime	享受补贴开始时间
    var enjoyBeginTime:String?=null
    //	enjoyEndTime	享受补贴结束时间
    var enjoyEndTime:String?=null
    //	limitFlag	享受补贴类型
    var limitFlag:String?=null
    //	limitQuotaRemain	剩余限额
    var limitQuotaRemain:String?=null
    var limitQuotaTotal:String?=null
    //本月已享受
    var limitQuotaUse:String?=null
    var subLimitQuotas: List<SubLimitQuota>? = null

    // only the subsidy limit types show the used amount
    val limitUse: String
        get() {
            // Only the two subsidy limit types show a formatted used amount; any other or null
            // limitFlag shows " -- ".
            return if(limitFlag==LimitType.TRANCE_SUBSIDY_LIMIT.typeCode ||
                limitFlag == LimitType.FEE_SUBSIDY_LIMIT.typeCode
            ) yuan2formatYuan(limitQuotaUse) else " -- "
        }
}
