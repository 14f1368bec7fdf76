/*
 * Fetches settlement-time service fees from IMrchRegService and reports to the IBaseView it holds.
 * The request carries the org number and settlement type, runs on the IO scheduler and is observed
 * on the main thread. A successful response hands its detail to the caller's callback; transport
 * failures and non-success codes go to mView.onFail.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IMrchRegService
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReq
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReqParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeePresenter(var mView: IBaseView):FeeInterface {

    companion object {
        private val TAG = javaClass.simpleName
        private val service = IMrchRegService.newService()
    }

    override fun getSettAccTimeServiceFee(mOrgNo: String?, mSettAccTimeType: String?, isHideDialog: Boolean, updateSettFee: (SettAccTimeServiceFeeRspParam) -> Unit) {
        service.getSettAccTimeServiceFee(SettAccTimeServiceFeeReq().apply {
            reqBody = SettAccTimeServiceFeeReqParam().apply {
                settAccTimeType=mSettAccTimeType
                orgNo = mOrgNo
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(mView, onFail = {
                mView.hideProgress()
                TLog.d(TAG,"getSettAccTimeServiceFee","-107:通讯过程中异常")
                mView.onFail("-107","通讯过程中异常")
            }, onSuccess = {
                if (isHideDialog){
                    // With isHideDialog false the progress dialog stays up on success and the
                    // caller must hide it.
                    mView.hideProgress()
                }
                if (it.isSuccess())
                {
                    // A missing response detail is replaced by an empty param, so the callback
                    // always receives a non-null object.
                    updateSettFee.invoke(it.getRespDetail()?: SettAccTimeServiceFeeRspParam())
                }else{
                    if (it.getRespCode() == "1101")
                    {
                        // Code 1101 triggers onError1101 in addition to the general onFail below.
                        mView.onError1101()
                    }
                    mView.onFail(it.getRespCode(),it.getRespMsg())
                    TLog.d(TAG,"getSettAccTimeServiceFee",it.getRespCode()+":"+it.getRespMsg())
                }

            }).autoClose(this)
    }


}
