/*
 * Wraps ExchangeGoodsSubmitReqParam in the shared PublicReq envelope for a submit call.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ExchangeGoodsSubmitReq : PublicReq<ExchangeGoodsSubmitReqParam>()
