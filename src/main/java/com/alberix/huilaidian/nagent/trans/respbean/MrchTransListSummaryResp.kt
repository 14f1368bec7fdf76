/*
 * Binds the shared PublicRsp envelope to a nullable trade-summary payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class MrchTransListSummaryResp : PublicRsp<MrchTransListSummaryRespParam?>()
