/*
 * Payload of IndustryResp; the list is nullable and starts as null.
 */
package com.alberix.huilaidian.nagent.trans

class IndustryRespBody {
    var industryInfos: MutableList<IndustryInfo>? = null
}
