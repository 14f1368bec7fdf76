package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
@description 扫码盒子申请或注册

 */
class ScanOrderRegisterReq : PublicReq<ScanOrderStoreInfo>()
