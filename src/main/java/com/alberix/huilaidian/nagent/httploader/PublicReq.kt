/*
 * Request envelope shared by API calls: platform, client, signing and timestamp fields plus a
 * generic body, with defaults filled from constants, the app version and the current time.
 */
package com.alberix.huilaidian.nagent.httploader

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.VersionUtils

/**
 * Open so that concrete requests can extend it; clientVersion and timestamp are read once per
 * instance, so a reused instance keeps its first timestamp.
 */
open class PublicReq<T> {

    //平台码
    var platformCode: String? = Constants.PLATFORM_CODE
    //请求签名方式
    var signType: String = "02"
    //请求签名
    var signValue: String? = null
    //请求体对象
    var reqBody: T? = null
    //请求体字符串
    var reqDetail: String? = null
    //客户端标识
    var clientId: String? = null
    //客户端类型
    var clientType: String? = "UA"
    //客户端版本
    var clientVersion: String? = VersionUtils.getVersion(NagentApp.instance)
    //请求时间戳
    var timestamp: String? = DateUtil.getCurrentTime1()
}
