/*
 * Contract for area lookup: a lambda fills the request parameters and a callback gets the possibly
 * null list.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AreaInfo

interface AreaInterface {

    fun getAreaInfo(init: AreaInfoReqParam.() -> Unit,
                    onSuccess:(List<AreaInfo>?) -> Unit)
}
