package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 无参数请求
 */
class NullParamsReq : PublicReq<Any>() {
}
