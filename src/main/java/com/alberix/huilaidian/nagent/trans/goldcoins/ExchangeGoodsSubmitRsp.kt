/*
 * Response envelope for a submit; its payload is typed Any, so callers get no typed fields.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ExchangeGoodsSubmitRsp : PublicRsp<Any>()
