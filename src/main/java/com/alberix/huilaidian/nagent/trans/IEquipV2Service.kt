/*
 * Retrofit interface for the v2 equipment API. orderEquipDetail posts a V2OrderEquipDetailReq with
 * a form-urlencoded header and emits V2OrderEquipDetailResp through an RxJava Observable.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.V2OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.V2OrderEquipDetailResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IEquipV2Service {

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("orderEquipDetail")
    fun orderEquipDetail(@Body params: V2OrderEquipDetailReq):Observable<V2OrderEquipDetailResp>

    companion object {
        // Built from NetManager with the base URL BASEURL + "/nagent-api/v2/equip/", so the call
        // goes to .../v2/equip/orderEquipDetail.
        fun newService(): IEquipV2Service {
            return NetManager.newInstance()
                .buildRetrofit(Constants.BASEURL + "/nagent-api/v2/equip/")
                .create(IEquipV2Service::class.java)
        }
    }
}
