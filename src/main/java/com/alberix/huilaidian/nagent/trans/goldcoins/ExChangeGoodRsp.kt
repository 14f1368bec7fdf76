/*
 * Response envelope whose payload is the full detail of one exchange.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ExChangeGoodRsp : PublicRsp<ExChangeGoodRspParam>()
