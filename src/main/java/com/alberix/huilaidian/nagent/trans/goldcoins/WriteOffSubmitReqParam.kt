/*
 * Carries the claim code and the voucher picture strings sent with it.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class WriteOffSubmitReqParam {
    var coinsGetCode: String? = null//用户积分领取码
    var voucherPic: MutableList<String> = ArrayList()//提货凭证图片
}
