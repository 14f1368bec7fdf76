/*
 * Binds the shared PublicReq wrapper to IncomingAdditionalReqBean as its payload type.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean

class IncomingAdditionalReq : PublicReq<IncomingAdditionalReqBean>()
