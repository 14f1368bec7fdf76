/*
 * Carries the claim code whose write-off detail is requested.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class WriteOffReqParam {
    var coinsGetCode: String? = null//用户积分领取码
}
