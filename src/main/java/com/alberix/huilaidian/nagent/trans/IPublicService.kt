/*
 * Declares the lookup endpoints on the public base path for industry, dictionary, bank, parameter
 * and area data, with a factory that picks a live or mocked implementation. Each method is a
 * form-header POST whose relative path resolves under BASEURL + /nagent-api/public/; for example,
 * dicInfo becomes .../nagent-api/public/dicInfo. The Observable from Retrofit's RxJava adapter
 * issues a fresh request for each subscription.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReq
import com.alberix.huilaidian.nagent.trans.respbean.AreaResp
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRsp
import com.alberix.huilaidian.nagent.trans.test.MockPublicService
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IPublicService {

    /**
     * IndustryReq is typed on Any, so it names no payload class, and the reply's IndustryInfo list
     * arrives inside IndustryRespBody.
     */
    @POST("industryInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getIndustryInfo(@Body params: IndustryReq): Observable<IndustryResp>

    @POST("dicInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getDicInfo(@Body params: DicInfoReq): Observable<DicInfoRsp>

    @POST("bankInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getBankInfo(@Body params: BankInfoReq): Observable<BankInfoResp>

    @POST("paramInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getParamInfo(@Body params: ParamReq): Observable<ParamInfoRsp>

    @POST("areaInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAreaInfo(@Body params: AreaInfoReq): Observable<AreaResp>

    companion object {


        private const val IS_DEBUG = false

        // The debug argument defaults to IS_DEBUG, which is false; in the mock branch,
        // MockRetrofit reuses the live Retrofit's setup and MockPublicService receives the mock
        // delegate.
        fun newService(debug: Boolean = IS_DEBUG): IPublicService {

            var rs: IPublicService;
            val retrofit =
                NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/public/")

            if (debug)
                rs = MockPublicService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build()
                        .create(IPublicService::class.java)
                )
            else
                rs = retrofit.create(IPublicService::class.java)
            return rs

        }
    }
}
