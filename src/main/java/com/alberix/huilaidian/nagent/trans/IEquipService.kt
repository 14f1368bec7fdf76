/*
 * Declares the equipment-order calls as Retrofit methods rooted at BASEURL + "/nagent-api/equip/".
 * They cover listing, detail, update, equipment info, paying and the payment query. Each method
 * posts one request object with a form content type and returns an Observable that sends nothing
 * until subscribed.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListReq
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit API under /nagent-api/equip/ for equipment orders and their payment.
 */
interface IEquipService {

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderEquipList")
    fun orderEquipList(@Body params: OrderEquipListReq): Observable<OrderEquipListResp>

    /**
     * Same URL and types as IApiService.orderEquipDetail.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderEquipDetail")
    fun orderEquipDetail(@Body params: OrderEquipDetailReq): Observable<OrderEquipDetailResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderEquipUpdate")
    fun orderEquipUpdate(@Body params: OrderEquipUpdateReq): Observable<OrderEquipUpdateResp>

    /**
     * Same URL as IApiService.equipInfo, but it uses EquipInfoReq and EquipInfoResp, so the two
     * methods cannot be swapped.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equipInfo")
    fun equipInfo(@Body params: EquipInfoReq): Observable<EquipInfoResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderEquipInfo")
    fun orderEquipInfo(@Body params: OrderEquipInfoReq): Observable<OrderEquipInfoResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderPay")
    fun orderPay(@Body params: OrderPayReq): Observable<OrderPayResp>

    /**
     * Each subscription sends a fresh request, so polling the payment state means subscribing
     * again.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderPayQuery")
    fun orderPayQuery(@Body params: OrderPayQueryReq): Observable<OrderPayQueryResp>

    companion object {
        // Builds a new Retrofit client on every call, so callers should reuse the result.
        fun newService(): IEquipService {
            return NetManager.newInstance()
                .buildRetrofit(Constants.BASEURL + "/nagent-api/equip/")
                .create(IEquipService::class.java)
        }
    }
}
