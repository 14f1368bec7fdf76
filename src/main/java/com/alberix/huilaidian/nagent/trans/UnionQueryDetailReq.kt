/*
 * Typed request whose PublicReq body is a UnionQueryDetailReqParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class UnionQueryDetailReq : PublicReq<UnionQueryDetailReqParam>()
