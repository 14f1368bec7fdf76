/*
 * Retrofit interface that lists merchant registrations. mrchRegMrchLists posts a
 * MrchRegMrchListsReq with a form-urlencoded header to "mrchLists" and emits MrchRegMrchListsResp
 * through an RxJava Observable.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IMerchantService {
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchLists")
    fun mrchRegMrchLists(@Body params: MrchRegMrchListsReq): Observable<MrchRegMrchListsResp>

    companion object {
        // Uses the same mrchReg base path as IMrchRegService.
        fun newService(): IMerchantService {
            return NetManager.newInstance()
                    .buildRetrofit(Constants.BASEURL + "/nagent-api/mrchReg/")
                    .create(IMerchantService::class.java)
        }
    }
}
