/*
 * Wraps the device-management requests. Each method builds a request envelope, fills its body
 * through an init lambda or fixed arguments, sends it through the shared devService, schedules it
 * with async and passes respDetail to a callback. Most methods show progress on mView before
 * sending and hide it in the success handler, while failures go to subscribeBy or onError with
 * mView. Every subscription is registered with autoClose(this), so its lifetime follows this
 * object.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.DeviceBindReq
import com.alberix.huilaidian.nagent.trans.DeviceBindReqParam
import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.IDeviceService
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReq
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceWithoutBindOutDevReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipsReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipsReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReq
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceResp
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onError
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView receives progress, error and sign-error calls. It is a var read through this inside the
 * lambdas, so replacing it also redirects results of requests still pending.
 */
class DevInterfaceImpl(var mView: IBaseView) : IBaseImpl(),DevInterface{

    override fun queryMrchEquipDetail(init: (QueryMrchEquipDetailReqParam) -> Unit,
                                      querySuccess: (MrchEquipDetailRespBody) -> Unit) {
        mView.showProgress("")
        // with(...) { reqBody = ...; this } returns the envelope itself. init runs on a freshly
        // created param before sending, so only the caller's edits fill the body.
        val t = devService.queryMrchEquipDetail(with(QueryMrchEquipDetailReq()) {
            reqBody = QueryMrchEquipDetailReqParam().also { init(it) };this
        })
        // The progress shown above is hidden only in this success lambda; failure handling is left
        // to subscribeBy with mView.
        t.async().subscribeBy(mView){
            mView.hideProgress()
            querySuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * Only mercId is set, and it may be null. This query shows no progress indicator.
     */
    override fun queryMrchEquips(outMrchNo: String?,querySuccess: (MrchEquipsRespBody) -> Unit) {
        with(devService.queryMrchEquips(with(QueryMrchEquipsReq()) {
            reqBody = QueryMrchEquipsReqParam().also {
                it.mercId = outMrchNo
            };this
        }).async()) {
            // Inside with, this is the observable, so autoClose has to name this@DevInterfaceImpl
            // to register against the impl.
            subscribeBy(mView) {
               querySuccess(it.respDetail)
            }.autoClose(this@DevInterfaceImpl)
        }
    }

    override fun unbind(init: (UnBindDeviceReqParam) -> Unit,unbindNext:(UnBindDeviceResp)->Unit) {
        mView.showProgress("请稍等......")
        val t = devService.unBindDevice(with(UnBindDeviceReq()) {
            reqBody = UnBindDeviceReqParam().also { init(it) };this
        }).async().doOnDispose {
            // Runs when the subscription is disposed, for example through autoClose, which clears
            // the indicator even if no result arrived.
            mView?.hideProgress()
        }.subscribe({
            // A sign error calls onError1101 without hideProgress here. Any other response,
            // success or not, hides progress and is passed whole to unbindNext.
            if (it.isSignError){
                mView.onError1101()
            } else{
                mView.hideProgress()
                unbindNext(it)
            }
        },{
            // Stream errors go to the shared onError helper together with the view.
            onError(mView, it)
        })
        t.autoClose(this)
    }


    override fun queryPayDeviceWithoutBindOutDevice(init: (PayDeviceReqParam) -> Unit,querySuccess:(PayDeviceRespBody)->Unit) {
        mView.showProgress("")
        val t = devService.queryPayDeviceWithoutBindOutDevice(with(PayDeviceWithoutBindOutDevReq()) {
            reqBody = PayDeviceReqParam().also { init(it) };this
        })
        t.async().subscribeBy(mView){
            mView.hideProgress()
            querySuccess(it.respDetail)
        }.autoClose(this)
    }

    override fun outDeviceRelateToPayDevice(init: (OutDeviceRelateToPayDeviceReqParam) -> Unit, querySuccess: (OutDeviceRelateToPayDeviceRespBody) -> Unit) {
        mView.showProgress("")
        val t = devService.outDeviceRelateToPayDevice(with(OutDeviceRelateToPayDeviceReq()){
            reqBody = OutDeviceRelateToPayDeviceReqParam().also { init(it) };this
        })
        t.async().subscribeBy(mView){
            mView.hideProgress()
            querySuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * The three arguments go straight into the bind param, and nulls are passed through unchanged.
     */
    override fun deviceActivate(outMercId: String?, qrCode: String?, mAttach: String?, querySuccess: (DeviceBindRespBody) -> Unit) {
        mView.showProgress("")
        val t = devService.deviceActivate(with(DeviceBindReq()){
            reqBody = DeviceBindReqParam().also {
                it.mercId = outMercId
                it.deviceCode = qrCode
                it.attach = mAttach
            };this
        })
        t.async().subscribeBy(mView){
            mView.hideProgress()
            querySuccess(it.respDetail)
        }.autoClose(this)
    }

    companion object {
        /**
         * One service instance is shared by every DevInterfaceImpl and is created once when the
         * class is initialized.
         */
        val devService = IDeviceService.newService()
    }
}
