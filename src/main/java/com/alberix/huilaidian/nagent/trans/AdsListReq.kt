/*
 * A PublicReq subclass carrying an AdsListReqParam as its request parameter object.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AdsListReq : PublicReq<AdsListReqParam>()//请求参数
