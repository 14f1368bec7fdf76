/*
 * Wraps a nullable list of AreaInfo records for AreaResp.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class AreaRespBody {
    var areaInfos: List<AreaInfo>? = null
}
