/*
 * Turns the confirmed request into the form sent to the server and tells the view when the call
 * succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean

class EquipAllotSurePresenter constructor(var mView: EquipAllotSureView) : BasePressenter(mView) {

    /**
     * Created on the first equipAllot call and bound to the same view.
     */
    private val equipInterface: EquipInterfaceImpl by lazy {
        EquipInterfaceImpl(mView)
    }

    /**
     * Copies each device's csn into equipInfos, with a null csn becoming "". It then clears
     * equipBeans in the caller's bean, so devices with csn "A" and null give ["A", ""].
     */
    fun equipAllot(reqBean:EquipReqBean){
        if (reqBean.equipBeans != null){
            reqBean.equipInfos = arrayListOf()
            for (bean in reqBean.equipBeans?:arrayListOf()) {
                reqBean?.equipInfos?.add(bean.equipCsn?:"")
            }
        }
        reqBean.equipBeans = null
        equipInterface.equipallot(reqBean){
            mView.allotSuccess()
        }
    }
}
