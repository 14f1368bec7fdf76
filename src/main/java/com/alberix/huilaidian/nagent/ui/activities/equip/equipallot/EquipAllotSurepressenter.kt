/*
 * Sends an equipment allot request and tells the view when it succeeds. equipallot turns the
 * attached equipment beans into a plain list of their CSNs, drops the beans and passes the request
 * to EquipServesImpl with this presenter as callback. The presenter's onSuccess then calls
 * allotSuccess.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.servesimpl.EquipServesImpl

class EquipAllotSurepressenter : BasePressenter {
    lateinit var mView: com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotSureView
    var severs = EquipServesImpl()
    constructor(mView: EquipAllotSureView) : super(mView) {
        this.mView = mView
    }
    /**
     * Does nothing when no request bean is given; the view holds none, so the caller hands it in.
     */
    fun equipallot(equipReqBean: EquipReqBean?){
        equipReqBean?.let {
            if(equipReqBean.equipBeans != null){
                equipReqBean.equipInfos = ArrayList<String?>()
                equipReqBean.equipBeans?.forEach {
                    equipReqBean.equipInfos?.add(it.equipCsn)
                }
            }
            // Cleared in both cases, so the service gets the request without its beans.
            equipReqBean.equipBeans = null
            severs.equipallot(equipReqBean,this)
        }

    }

    override fun onSuccess(obj: Any?) {
        super.onSuccess(obj)
        mView.allotSuccess()
    }
}
