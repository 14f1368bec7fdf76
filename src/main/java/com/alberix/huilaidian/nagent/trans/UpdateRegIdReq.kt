/*
 * Typed request whose PublicReq body is an UpdateRegIdReqParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class UpdateRegIdReq : PublicReq<UpdateRegIdReqParam>()
