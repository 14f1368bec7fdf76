/*
 * Binds the shared PublicRsp envelope to a nullable trade-list page payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class MrchTransListResp : PublicRsp<MrchTransListRespParam?>()
