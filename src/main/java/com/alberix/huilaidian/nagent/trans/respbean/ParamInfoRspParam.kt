/*
 * Wraps the parameter list returned by the parameter query.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import java.util.ArrayList

class ParamInfoRspParam {
    var paramInfos: ArrayList<ParamInfo>? = null
}
