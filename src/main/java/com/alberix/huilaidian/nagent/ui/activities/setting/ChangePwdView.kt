/*
 * Declares a view contract on top of IBaseView that supplies an optional ReqContentBean.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ReqContentBean

interface ChangePwdView : IBaseView {
    fun getRetBean(): ReqContentBean?
}
