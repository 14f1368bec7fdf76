/*
 * Subclasses pass each service Observable through observe before subscribing; observe returns a
 * new Observable and leaves the argument unchanged.
 */
package com.alberix.huilaidian.nagent.httploader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程发出，结果回到主线程
 */
public class BaseLoader {
    protected <T> Observable<T> observe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
