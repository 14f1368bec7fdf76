/*
 * Response type whose parameter is an organisation listing.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * Binds PublicRsp's generic parameter to OrgRspParam.
 */
class OrgRsp : PublicRsp<OrgRspParam>()
