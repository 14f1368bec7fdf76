package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
扫码盒子申请或注册返回
 */
class ScanOrderRegisterStatusResp : PublicRsp<ScanOrderStoreInfo>()
