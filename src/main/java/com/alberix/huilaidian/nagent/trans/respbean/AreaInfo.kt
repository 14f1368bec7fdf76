/*
 * Holds one area record, with several codes kept as nullable strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class AreaInfo {

    var cupAreaId: String? = null

    var cupAreaName: String? = null

    var cupAreaParentId: String? = null

    var starposCode: String? = null

    var pinganCode: String? = null//	平安码
}
