package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
@description 外放设备返回

 */
class OutDeviceRelateToPayDeviceResp : PublicRsp<OutDeviceRelateToPayDeviceRespBody>()
