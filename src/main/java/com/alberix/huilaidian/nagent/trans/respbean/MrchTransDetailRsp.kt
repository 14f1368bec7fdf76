/*
 * Binds the shared PublicRsp envelope to a nullable single-trade detail payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class MrchTransDetailRsp : PublicRsp<MrchTransDetailRspParam?>()
