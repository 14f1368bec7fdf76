/*
 * Reply type for getIndustryInfo, with an IndustryRespBody as its payload.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class IndustryResp : PublicRsp<IndustryRespBody>() {
}
