/*
 * Single-method callback that receives only the success payload of a request.
 */
package com.alberix.huilaidian.nagent.trans;

/**
 * 正常接口回调响应
 */
public interface TransSuccess {

    void onSuccess(Object obj);

}
