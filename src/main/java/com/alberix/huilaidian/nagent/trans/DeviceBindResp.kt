/*
 * Types a PublicRsp as carrying a DeviceBindRespBody for binding replies.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class DeviceBindResp: PublicRsp<DeviceBindRespBody>()
