/*
 * Declares the card BIN check request, whose body is a CheckCardBinReqParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class CheckCardBinReq : PublicReq<CheckCardBinReqParam>()
