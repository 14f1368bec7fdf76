/*
 * Holds one row of the write-off list, from the customer and business names to the status code.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * The default writeOffStatus of 0 is the same as the code of WriteOffStatus.VERIFY_SUCCESS.
 */
data class WriteOff(var coinsGetCode: String? = null,//用户积分领取码
                    var businessName: String? = null,//业务赠送单位名称
                    var customerName: String = "",//客户姓名
                    var customerPhone: String = "",//客户电话
                    var appointmentTime: String? = null,//预约提货时间
                    var writeOffStatus: Int = 0,//核验状态，见 WriteOffStatus
                    var writeOffStatusName: String? = null) //核验状态名称
