/*
 * Lazily builds a single Retrofit through NetManager and hands out service proxies from it.
 * getInstance is synchronized, so concurrent first callers share one manager.
 */
package com.alberix.huilaidian.nagent.httploader;

import com.alberix.huilaidian.nagent.common.Constants;

import retrofit2.Retrofit;

/**
 * 旧版表单接口共用的 Retrofit，基地址为后台根地址
 */
public class HttpRetrofitManager {
    private static HttpRetrofitManager instance;
    private final Retrofit retrofit;

    private HttpRetrofitManager() {
        retrofit = NetManager.Companion.newInstance().buildRetrofit(Constants.Companion.getBASEURL() + "/");
    }

    public static synchronized HttpRetrofitManager getInstance() {
        if (instance == null) instance = new HttpRetrofitManager();
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
