/*
 * Declares two JSON POST endpoints as a Retrofit interface, each returning an RxJava Observable
 * that emits the decoded response, and newService binds it to a base URL.
 */
package net.welvenia.android.postar.certification

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ICertificationService {

    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("hydCompany/companyQuery")
    fun companyQuery(@Body req: CompanyQueryReq): Observable<CompanyQueryResp>

    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("certService/cert")
    fun certService(@Body req: CertServiceReq): Observable<CertServiceResp>

    companion object {
        // Each call builds a new Retrofit from the singleton's shared builders, so any settings
        // applied there beforehand are included.
        fun newService(baseUrl: String): ICertificationService {
            return NetManager.getInstance()
                    .buildRetrofit(baseUrl).create(ICertificationService::class.java)
        }
    }
}
