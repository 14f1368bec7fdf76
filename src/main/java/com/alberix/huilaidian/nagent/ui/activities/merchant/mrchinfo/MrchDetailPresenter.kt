/*
 * Fetches one merchant's details through a registration interface bound to the view and hands the
 * result to the caller's callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

class MrchDetailPresenter (var mView: IBaseView) {

    /**
     * Built on the first request, then reused for later ones.
     */
    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(mView) }

    fun getMerchantDetail(merchantNo:String?,onSuccess:(MrchInfo)->Unit) = mrchRegInterface.getMrchInfo(merchantNo){
        onSuccess(it)
    }

}
