/*
 * Sends form-encoded POST requests to four families of server endpoints and returns each reply as
 * an Observable of PubRespBean. Each public method places two path segments and a field map into
 * the matching Retrofit interface method. It then hands the resulting Observable to observe,
 * inherited from BaseLoader. The endpoints differ only in their fixed prefix under nagent-api:
 * none, group, hld or ems.
 */
package com.alberix.huilaidian.nagent.httploader;

import com.alberix.huilaidian.nagent.trans.respbean.PubRespBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class NagentLoader extends BaseLoader {
    private final String TAG = NagentLoader.class.getSimpleName();
    /**
     * The service proxy is built once per loader instance when this field initialises, and all
     * four public methods share it.
     */
    private NagentRequestService nagentRequestService = HttpRetrofitManager.getInstance().create(NagentRequestService.class);

    /**
     * 通用接口
     *
     * @param api1
     * @param api2
     * @param map
     * @return
     */
    public Observable<PubRespBean> nagentRequset(final String api1, final String api2, Map<String, String> map) {
        // For example, api1 "user" and api2 "login" target nagent-api/user/login, and the map's
        // entries become the form body fields.
        return observe(nagentRequestService.nagentRequset(api1, api2, map));
    }

    /**
     * group接口
     *
     * @param api1
     * @param api2
     * @param map
     * @return
     */
    public Observable<PubRespBean> nagentMyRequest(final String api1, final String api2, Map<String, String> map) {
        // Same call shape as the general request, but with group inserted before the two segments.
        return observe(nagentRequestService.nagentMyRequest(api1, api2, map));
    }



    /**
     * hld接口
     *
     * @param api1
     * @param api2
     * @param map
     * @return
     */
    public Observable<PubRespBean> hldRequest(final String api1, final String api2, Map<String, String> map) {
        return observe(nagentRequestService.hldRequest(api1, api2, map));
    }

    /**
     * ems接口
     *
     * @param api1
     * @param api2
     * @param map
     * @return
     */
    public Observable<PubRespBean> emsRequest(final String api1, final String api2, Map<String, String> map) {
        return observe(nagentRequestService.emsRequest(api1, api2, map));
    }


    /**
     * Retrofit turns each annotated method into an HTTP call. Path values fill the braces in the
     * relative URL, with characters such as a slash escaped, so one argument cannot add extra
     * segments. FieldMap entries are written as form fields, which requires FormUrlEncoded, and
     * Retrofit rejects null keys or values in that map.
     */
    public interface NagentRequestService {
        @FormUrlEncoded
        @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
        @POST("nagent-api/{api1}/{api2}")
        Observable<PubRespBean> nagentRequset(@Path("api1") String api1, @Path("api2") String api2, @FieldMap Map<String, String> map);

        @FormUrlEncoded
        @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
        @POST("nagent-api/group/{api1}/{api2}")
        Observable<PubRespBean> nagentMyRequest(@Path("api1") String api1, @Path("api2") String api2, @FieldMap Map<String, String> map);

        /**
         * The hld prefix is the only difference from the other three methods, e.g.
         * nagent-api/hld/a/b.
         */
        @FormUrlEncoded
        @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
        @POST("nagent-api/hld/{api1}/{api2}")
        Observable<PubRespBean> hldRequest(@Path("api1") String api1, @Path("api2") String api2, @FieldMap Map<String, String> map);

        /**
         * The ems prefix is likewise the only difference, e.g. nagent-api/ems/a/b.
         */
        @FormUrlEncoded
        @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
        @POST("nagent-api/ems/{api1}/{api2}")
        Observable<PubRespBean> emsRequest(@Path("api1") String api1, @Path("api2") String api2, @FieldMap Map<String, String> map);
    }

}
