/*
 * Binds the shared PublicRsp wrapper to an AdditionalRsp payload.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp

class IncomingAdditionalRsp : PublicRsp<AdditionalRsp>()
