/*
 * Declares a single order-info POST endpoint under the trade base path and a factory that builds
 * the live implementation, with no mock option.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ITradeService {

    /**
     * Resolves to BASEURL + /nagent-api/trade/orderInfo.
     */
    @POST("orderInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderInfo(@Body params: TradeOrderInfoReq): Observable<TradeOrderInfoResp>

    companion object {
        fun newService()=
            NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/trade/").create(ITradeService::class.java)
    }
}
