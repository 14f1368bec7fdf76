/*
 * Retrofit interface for merchant-registration fees. Both calls post with a form-urlencoded header
 * under BASEURL + "/nagent-api/mrchReg/" and emit responses through RxJava Observables. mrchRegFee
 * fetches fee info, and getSettAccTimeServiceFee fetches the settlement-time service fee.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReq
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRsp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 商户进件接口
 */
interface IMrchRegService {

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("feeInfo")
    fun mrchRegFee(@Body params: MrchFeeReq): Observable<MrchFeeResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("settAccTimeServiceFee")
    fun getSettAccTimeServiceFee(@Body params: SettAccTimeServiceFeeReq): Observable<SettAccTimeServiceFeeRsp>

    companion object {
        // Builds a new service from NetManager; this method caches nothing.
        fun newService(): IMrchRegService {
            return NetManager.newInstance()
                    .buildRetrofit(Constants.BASEURL + "/nagent-api/mrchReg/")
                    .create(IMrchRegService::class.java)
        }
    }
}
