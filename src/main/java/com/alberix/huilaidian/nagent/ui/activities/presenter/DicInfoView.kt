/*
 * View contract that extends IBaseView with one callback, which receives a DicInfoRspParam when an
 * update succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam

interface DicInfoView : IBaseView {

    fun updateRegularSuccess(param: DicInfoRspParam)

}
