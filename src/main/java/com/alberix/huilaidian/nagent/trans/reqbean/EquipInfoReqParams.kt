/*
 * Equipment info query parameters; orgNo is the only field and starts null.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class EquipInfoReqParams {
	var orgNo: String? = null
}
