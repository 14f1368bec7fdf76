/*
 * Wraps a nullable ArrayList of DicInfo entries for DicInfoRsp.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class DicInfoRspParam {
    var dicInfos: ArrayList<DicInfo>? = null
}
