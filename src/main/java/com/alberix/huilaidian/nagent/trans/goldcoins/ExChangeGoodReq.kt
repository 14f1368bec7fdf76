/*
 * Wraps ExChangeGoodReqParam in the shared PublicReq envelope to request one exchange.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ExChangeGoodReq : PublicReq<ExChangeGoodReqParam>()
