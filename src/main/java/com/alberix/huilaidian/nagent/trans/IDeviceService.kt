/*
 * Declares the device calls as Retrofit methods that post form-typed bodies under BASEURL +
 * "/nagent-api/device/". newService returns either the real proxy or a mock one, and both come
 * from the same Retrofit built through NetManager, so the mock keeps the real base URL and setup.
 * Every method returns an Observable that sends nothing until subscribed.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.trans.test.MockDeviceService
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

/**
 * Retrofit interface for merchant devices: activation, relating outside devices to pay devices
 * and unbinding, all under "/nagent-api/device/".
 */
interface IDeviceService {

    @POST("deviceActivate")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun deviceActivate(@Body param: DeviceBindReq): Observable<DeviceBindResp>

    @POST("outDeviceRelateToPayDevice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun outDeviceRelateToPayDevice(@Body param: OutDeviceRelateToPayDeviceReq): Observable<OutDeviceRelateToPayDeviceResp>

    /**
     * queryMrchEquipDetail and queryMrchEquips have separate request and response types even
     * though their paths differ only slightly.
     */
    @POST("queryMrchEquipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryMrchEquipDetail(@Body param: QueryMrchEquipDetailReq): Observable<MrchEquipDetailResp>

    @POST("queryMrchEquips")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryMrchEquips(@Body param: QueryMrchEquipsReq): Observable<MrchEquipsResp>

    @POST("queryPayDeviceWithoutBindOutDevice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryPayDeviceWithoutBindOutDevice(@Body param: PayDeviceWithoutBindOutDevReq): Observable<PayDeviceResp>

    @POST("unBindDevice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun unBindDevice(@Body param: UnBindDeviceReq): Observable<UnBindDeviceResp>

    companion object {

        // A compile-time false, so callers that pass no argument always get the real service.
        private const val IS_DEBUG = false

        // With debug true, MockDeviceService answers through a MockRetrofit delegate.
        fun newService(debug: Boolean = IS_DEBUG): IDeviceService {
            // Built even in debug mode, because MockRetrofit wraps this instance.
            val retrofit =
                NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/device/")
            return if (debug)
                // NetworkBehavior.create() applies the library's default simulated delay and
                // failure rate to every mocked call.
                MockDeviceService(
                    MockRetrofit.Builder(retrofit)
                        .networkBehavior(NetworkBehavior.create())
                        .build()
                        .create(IDeviceService::class.java)
                )
            else
                retrofit.create(IDeviceService::class.java)
        }
    }
}
