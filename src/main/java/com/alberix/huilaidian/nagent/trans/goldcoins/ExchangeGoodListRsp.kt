/*
 * Response envelope whose payload is one page of exchanges.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ExchangeGoodListRsp : PublicRsp<ExChangeGoodListRspParam>()
