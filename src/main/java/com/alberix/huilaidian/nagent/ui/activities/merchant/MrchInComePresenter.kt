/*
 * Runs a two-step merchant registration. inComing reads the view's bean, fills mrchName and sends
 * it. onSuccess then chains a submit call built from the returned incomLogNo and mrchNo, and
 * finally tells the view. The transType field records which request is in flight, so the responses
 * must arrive in that order.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.dao.BankDaoUtils
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.serves.MrchRegServes
import com.alberix.huilaidian.nagent.trans.servesimpl.MrchRegServeImpl

class MrchInComePresenter(view: MrchInComeView) : BasePressenter(view) {
    internal var view: MrchInComeView = view
    val TAG = javaClass.simpleName
    /**
     * Set before each request so that onSuccess knows which response it is handling.
     */
    var transType: Int = 0
    internal var serves: MrchRegServes = MrchRegServeImpl()
    /**
     * 进件
     */
    fun inComing() {
        val reqBeanBuild: MrchRegReqBean? = view.reqBean
        if (reqBeanBuild != null) {
            transType = TransType.MRCH_IMCOME
            // With mrchType "1" the name comes from mrchIdName, and with "2" or "3" it comes from
            // busLicName. Any other value leaves mrchName unchanged.
            if (reqBeanBuild.mrchType == "1") {
                reqBeanBuild.mrchName = reqBeanBuild.mrchIdName
            } else if (reqBeanBuild.mrchType == "2" ||
                    reqBeanBuild.mrchType == "3") {
                reqBeanBuild.mrchName = reqBeanBuild.busLicName

            }
            serves.inComing(reqBeanBuild, this)
        }
    }

    fun getBankEntry(bankCode: String):BankEntry?{
        var bankEntries = BankDaoUtils.queryByBankCode(bankCode);
        // Returns the first match, or null when the bank code has no entries.
        return if (bankEntries.size>0) bankEntries.get(0) else null;
    }

    override fun onSuccess(obj: Any?) {
        view.hideProgress()
        if (transType == TransType.MRCH_IMCOME){
            //进件成功，发送后续请求
            val json = Gson().toJson(obj)
            var mrchRegResp = Gson().fromJson(json,MrchRegResp::class.java)
            val mrchRegsubmitReqBean = MrchRegsubmitReqBean()
            mrchRegsubmitReqBean.incomLogNo = mrchRegResp.incomLogNo
            mrchRegsubmitReqBean.mrchNo = mrchRegResp.mrchNo

            // Switched before submitMrch so that the next onSuccess takes the MRCH_SUBMIT branch.
            transType = TransType.MRCH_SUBMIT
            serves.submitMrch(mrchRegsubmitReqBean,this)
        }else if (transType == TransType.MRCH_SUBMIT){

            view.submitSucc()
        }
    }
}
