package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
@description 外放设备请求

 */
class OutDeviceRelateToPayDeviceReq  : PublicReq<OutDeviceRelateToPayDeviceReqParam>()
