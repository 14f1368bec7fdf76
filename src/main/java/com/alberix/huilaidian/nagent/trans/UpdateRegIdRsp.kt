package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 *    desc   : 更新推送regId响应参数
 */
class UpdateRegIdRsp : PublicRsp<Any>()
