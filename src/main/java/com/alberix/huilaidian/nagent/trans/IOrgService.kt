/*
 * Declares the organization endpoints for org lists, customer manager and user info, plus a
 * factory that returns either a live Retrofit implementation or a MockOrgService wrapper. All
 * three paths are relative to the ems base, so the organization/ prefix belongs to two of the
 * paths rather than to the base. Each request is a POST whose Observable sends nothing until it is
 * subscribed.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.respbean.OrgRsp
import com.alberix.huilaidian.nagent.trans.respbean.UserRsp
import com.alberix.huilaidian.nagent.trans.test.MockOrgService
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

interface IOrgService {

    @POST("organization/orgLists")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getOrgLists(@Body params: OrgReq): Observable<OrgRsp>

    /**
     * Unlike its two siblings, this path has no organization/ prefix, so it resolves to BASEURL +
     * /nagent-api/ems/customerManager.
     */
    @POST("customerManager")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getCustomerManager(@Body params: CustomerManagerReq): Observable<CustomerManagerResp>

    @POST("organization/userInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getUserInfo(@Body params: UserReq): Observable<UserRsp>

    companion object {

        private const val IS_DEBUG = false

        fun newService(debug: Boolean = IS_DEBUG): IOrgService {


            var rs: IOrgService;
            val retrofit =
                NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/ems/")

            // IS_DEBUG is false, so newService() with no argument takes the live branch; only
            // newService(true) builds the mock.
            if (debug)
                rs = MockOrgService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build()
                        .create(IOrgService::class.java)
                )
            else
                rs = retrofit.create(IOrgService::class.java)
            return rs

        }
    }
}
