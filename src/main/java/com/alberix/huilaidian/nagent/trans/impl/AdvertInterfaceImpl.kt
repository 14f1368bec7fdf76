/*
 * Fetches the ad list for an optional mode and position through apiService, showing progress on
 * mView before the request and handing each emitted response to the caller's onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.common.TypeValue
import com.alberix.huilaidian.nagent.trans.AdsListReq
import com.alberix.huilaidian.nagent.trans.AdsListReqParam
import com.alberix.huilaidian.nagent.trans.AdsListResp
import com.alberix.huilaidian.nagent.trans.interfaces.AdvertInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class AdvertInterfaceImpl(var mView: IBaseView) : IBaseImpl(), AdvertInterface {

    override fun getAdList(@AdsMode adsMode: TypeValue?, @AdsPosition adsPosition: TypeValue?, onSuccess: ((AdsListResp) -> Unit)) {

        // single page sized to hold every ad
        val param = AdsListReqParam()
        param.page = "1"
        // Int.MAX_VALUE becomes the string "2147483647", so page 1 is large enough for the whole
        // list.
        param.pageSize = Int.MAX_VALUE.toString()
        // A null mode or position leaves that field null; getAdList(null, null, cb) sends neither
        // filter.
        param.adsMode = adsMode?.value
        param.adsPosition = adsPosition?.value

        // Progress is shown before the request is sent, with an empty message.
        mView.showProgress("")

        val req = AdsListReq()
        req.reqBody = param

        apiService
                .adsList(req)
                .async()
                .subscribeBy(mView) {
                    // The caller's callback runs only from this lambda, receiving the AdsListResp
                    // unchanged.
                    onSuccess(it)
                }
    }

}
