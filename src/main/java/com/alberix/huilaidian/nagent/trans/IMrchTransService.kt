/*
 * Declares the Retrofit contract for merchant trade queries and a factory that builds it. Each
 * method is a form-header POST that returns an RxJava Observable. newService builds one Retrofit
 * on the ems/trade base path, and each relative endpoint path resolves against it, so tradeLists
 * becomes BASEURL + /nagent-api/ems/trade/tradeLists. When debug is true, the live Retrofit is
 * wrapped by MockRetrofit and the resulting delegate is passed to MockMrchTansService.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryResp
import com.alberix.huilaidian.nagent.trans.test.MockMrchTansService
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IMrchTransService {

    @POST("tradeLists")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTradeLists(@Body params: MrchTransListReq): Observable<MrchTransListResp>;

    /**
     * Takes the same MrchTransListReq as getTradeLists, so one filter object can drive both the
     * list and its summary.
     */
    @POST("tradeListsSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTradeListsSummary(@Body params: MrchTransListReq): Observable<MrchTransListSummaryResp>;

    @POST("tradeDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTradeDetail(@Body params: MrchTransDetailReq): Observable<MrchTransDetailRsp>;

    companion object {

        private const val IS_DEBUG = false


        fun newService(debug : Boolean = IS_DEBUG): IMrchTransService {
            var rs: IMrchTransService
            val retrofit = NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/ems/trade/")

            // The mock branch still needs the live Retrofit because MockRetrofit takes its
            // configuration from it; NetworkBehavior.create() supplies the library's default
            // simulated latency and failures.
            if (debug)
                rs = MockMrchTansService(MockRetrofit.Builder(retrofit)
                                            .networkBehavior(NetworkBehavior.create())
                                            .build()
                                            .create(IMrchTransService::class.java))
            else
                rs = retrofit.create(IMrchTransService::class.java)
            return rs
        }

    }
}
