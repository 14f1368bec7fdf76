/*
 * A PublicRsp subclass whose payload is one AdsList page.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AdsListResp : PublicRsp<AdsList>() //返回参数
