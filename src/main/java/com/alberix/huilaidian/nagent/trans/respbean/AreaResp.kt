/*
 * Specializes PublicRsp with AreaRespBody as its type argument.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AreaResp : PublicRsp<AreaRespBody>()
