/*
 * Fetches merchant fees for a MrchFeeView. getFee marks the request type and calls the
 * registration service. onSuccess converts the reply into a MrchFeeBean and passes it to the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.serves.MrchRegServes
import com.alberix.huilaidian.nagent.trans.servesimpl.MrchRegServeImpl
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

class MrchFeePresenter(mView : MrchFeeView) : BasePressenter(mView) {
    var mView : MrchFeeView = mView
    val TAG = javaClass.simpleName
    var transType: Int = 0
    internal var serves: MrchRegServes = MrchRegServeImpl()

    fun getFee(){
        transType = TransType.GET_EQUIP_FEE
        serves.getMrchFee(this)
    }

    override fun onSuccess(obj: Any?) {
        // Base handling runs first. The reply is then round-tripped through JSON to map the
        // untyped object onto MrchFeeBean.
        super.onSuccess(obj)
        if (transType == TransType.GET_EQUIP_FEE){
            val json = Gson().toJson(obj)
            var equipFee = Gson().fromJson(json, MrchFeeBean::class.java)
            mView.updateFee(equipFee)
        }
    }

}
