/*
 * Retrofit interface for ERP sync. erpInfo posts an ErpReq with a form-urlencoded header to "sync"
 * under the erp path and emits ErpRsp through an RxJava Observable.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.reqbean.ErpReq
import com.alberix.huilaidian.nagent.trans.respbean.ErpRsp
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * ERP接口
 */
interface IErpService {
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("sync")
    fun erpInfo(@Body params: ErpReq): Observable<ErpRsp>

    companion object {
        fun newService(): IErpService {
            return NetManager.newInstance()
                .initOkBuilder { connectTimeout(30, TimeUnit.SECONDS)
                                 readTimeout(60, TimeUnit.SECONDS) }
              .buildRetrofit(Constants.BASEURL + "/nagent-api/erp/")
              .create(IErpService::class.java)
        }
    }
}
