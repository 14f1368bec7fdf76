/*
 * Callback contract for a request: start, success payload, failure code and message, and
 * onError1101.
 */
package com.alberix.huilaidian.nagent.trans;

/**
 * 请求回调接口
 */
public interface TransResult {

    void onStart(String msg);

    void onSuccess(Object obj);

    void onFail(String code, String message);

    void onError1101();
}
