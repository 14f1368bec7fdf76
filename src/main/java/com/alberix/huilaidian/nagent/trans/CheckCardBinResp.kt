package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * @Project: 验证卡BIN Resp
 */
class CheckCardBinResp : PublicRsp<CheckCardBinRespParam>()
