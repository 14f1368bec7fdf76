package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * Full record for one coinsGetCode, carried as the body of WriteOffRsp. Every text field may be
 * null.
 */
class WriteOffDetail {
    var voucherPicList: List<VoucherPic>? = null//提货凭证图片
    var orderNumber: String? = null//订单编号
    var coinsGetCode: String? = null//用户积分领取码
    var coinsAmount: String? = null//领取的积分金额
    var businessCode: String? = null//业务赠送单位编号
    var businessName: String? = null//业务赠送单位名称
    var orgCode: String? = null//代理商编号
    var orgName: String? = null//代理商名称
    var orgAdress: String? = null//代理商地址
    var orgPhone: String? = null//代理商电话
    var shopCode: String? = null//商户编号
    var shopName: String? = null//商户名称
    var shopPhone: String? = null//商户电话
    var customerName: String? = null//客户姓名
    var customerPhone: String? = null//客户电话
    var customerAdress: String? = null//客户住址
    var appointmentTime: String? = null//预约提货时间
    /**
     * A missing value stays 0 and therefore reads as VERIFY_SUCCESS.
     */
    var writeOffStatus: Int = 0//核验状态，见 WriteOffStatus
    var writeOffStatusName: String? = null//核验状态名称
    var writeOffDate: String? = null//核销时间
    var writeOffPersonnel: String? = null//核销人员
}
