/*
 * Wraps the list of settlement-cycle fee options in the response.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import java.util.ArrayList

class SettAccTimeServiceFeeRspParam {
    var settAccTimeTypes: ArrayList<SettAccTimeType>? = null
}
