package com.alberix.huilaidian.nagent.cos

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 申请 COS 临时密钥，无业务参数
 */
class CosSecretReq : PublicReq<Any>()
