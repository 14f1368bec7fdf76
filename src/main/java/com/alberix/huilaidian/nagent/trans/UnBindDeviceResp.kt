/*
 * Typed response whose PublicRsp body is an UnBindDeviceRespParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class UnBindDeviceResp: PublicRsp<UnBindDeviceRespParam>()
