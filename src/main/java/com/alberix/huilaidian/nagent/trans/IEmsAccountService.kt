/*
 * Retrofit interface for the EMS account API. tradeSummary posts its request with a
 * form-urlencoded Content-Type header and emits the response through an RxJava Observable.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IEmsAccountService {

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("tradeSummary")
    fun tradeSummary(@Body params: EmsTradeSummaryReq):Observable<EmsTradeSummaryResp>

    companion object {
        // Resolves tradeSummary against BASEURL + "/nagent-api/ems/account/"; this method caches
        // nothing.
        fun newService(): IEmsAccountService {
            return NetManager.newInstance()
                    .buildRetrofit(Constants.BASEURL + "/nagent-api/ems/account/")
                    .create(IEmsAccountService::class.java)
        }
    }
}
