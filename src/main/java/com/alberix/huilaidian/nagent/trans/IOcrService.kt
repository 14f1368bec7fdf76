/*
 * Declares the OCR endpoint under the public base path and a factory that sets client timeouts
 * before building the Retrofit; no request is sent until the returned Observable is subscribed.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReq
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRsp
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IOcrService {

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("ocrInfo")
    fun ocrInfo(@Body params: OcrInfoReq): Observable<OcrInfoRsp>

    companion object {
        fun newService() =
            NetManager.newInstance()
                .initOkBuilder {
                    // The connect and read timeouts are each capped at 10 seconds here.
                    connectTimeout(10, TimeUnit.SECONDS)
                    readTimeout(10, TimeUnit.SECONDS)
                }.buildRetrofit(Constants.BASEURL + "/nagent-api/public/").create(IOcrService::class.java)
    }
}
