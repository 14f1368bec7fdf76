/*
 * Specializes PublicRsp with PayDeviceRespBody as its body type parameter.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class PayDeviceResp : PublicRsp<PayDeviceRespBody>()
