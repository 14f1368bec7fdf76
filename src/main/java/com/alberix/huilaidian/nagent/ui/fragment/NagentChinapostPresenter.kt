/*
 * Requests the trade summary and hands it to the view. A null result or a failure both deliver an
 * empty EmsTradeSummary, and a failure also hides progress.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.base.SimpleBaseView
import com.alberix.huilaidian.nagent.trans.impl.AccountInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

class NagentChinapostPresenter(val view: NagentChinapostView) {

    fun getEmsTradeSummary(){
        AccountInterfaceImpl(object :SimpleBaseView(view){
            override fun onFail(code: String?, reason: String?) {
                view.hideProgress()
                view.updateEmsTradeSummary(EmsTradeSummary())
            }
        }).getTradeSummary {
            view.updateEmsTradeSummary(it ?: EmsTradeSummary())
        }
    }

}
