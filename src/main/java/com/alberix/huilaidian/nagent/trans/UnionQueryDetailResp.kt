/*
 * Typed response whose PublicRsp body is a UnionMerchantDetail.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class UnionQueryDetailResp : PublicRsp<UnionMerchantDetail>()
