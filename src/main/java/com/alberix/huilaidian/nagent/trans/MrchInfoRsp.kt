package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

/**
 * 商户信息响应
 */
class MrchInfoRsp : PublicRsp<MrchInfo>() {
}
