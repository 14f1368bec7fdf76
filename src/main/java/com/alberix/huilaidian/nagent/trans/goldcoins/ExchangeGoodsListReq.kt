package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 兑奖核销列表请求
 */
class ExchangeGoodsListReq : PublicReq<ExchangeGoodsListReqParam>()
