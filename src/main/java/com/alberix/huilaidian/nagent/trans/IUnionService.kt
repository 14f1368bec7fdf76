/*
 * Declares the union merchant endpoints, two detail queries and one submit, plus a factory that
 * chooses a live or a MockUnionService-wrapped implementation. The base is BASEURL + /nagent-api/
 * with nothing more, so each path carries its own segments; for example, ysf/submit becomes
 * .../nagent-api/ysf/submit.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.test.MockUnionService
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IUnionService {

    /**
     * 查询信息
     */
    @POST("v2/ysf/detail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun v2ysfDetail(@Body param: UnionQueryDetailReq): Observable<UnionQueryDetailResp>

    /**
     * 查询信息
     */
    @POST("ysf/detail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun ysfDetail(@Body param: UnionQueryDetailReq): Observable<UnionQueryDetailResp>


    @POST("ysf/submit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun modifyUnionMsg(@Body param: ModifyUnionMerchantReq): Observable<ModifyUnionMerchantRsp>

    companion object {
        private const val IS_DEBUG = false
        /**
         * 创建service
         * @param debug 是否使用模拟数据，默认 {@link IS_DEBUG}
         */
        fun newService(debug: Boolean = IS_DEBUG): IUnionService {
            var rs: IUnionService
            val retrofit =
                NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/")
            // The mock branch runs only when true is passed explicitly, because the default
            // IS_DEBUG is false.
            if (debug) {
                rs = MockUnionService(
                    MockRetrofit.Builder(retrofit).networkBehavior(NetworkBehavior.create())
                        .build().create(IUnionService::class.java)
                )
            } else {
                rs = retrofit.create(IUnionService::class.java)
            }
            return rs
        }
    }
}
