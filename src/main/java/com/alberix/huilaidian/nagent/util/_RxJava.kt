/*
 * Helpers for RxJava work: they pick schedulers, tie each Disposable to an owner object through
 * the shared map, and route PublicRsp results to an IBaseView. Call autoClose on each subscription
 * and disposableClose when the owner goes away.
 */
package com.alberix.huilaidian.nagent.util

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * One CompositeDisposable for each owner key, looked up by equals and hashCode.
 */
var compositeDisposableMap = mutableMapOf<Any, CompositeDisposable>()
fun <T> Observable<T>.async(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.sync(): Observable<T> {
    // Work still runs on io, and trampoline queues the results on the thread that emits them.
    return subscribeOn(Schedulers.io()).observeOn(Schedulers.trampoline())
}

fun Any.disposableClose() {
    var compositeDisposable = compositeDisposableMap[this]
    // Disposes the owner's set and removes its key, so a later autoClose makes a new set.
    if (null == compositeDisposable || !compositeDisposable.isDisposed) {
        compositeDisposableMap[this]?.dispose()
        compositeDisposableMap.remove(this)
    }
}

fun Disposable.autoClose(any: Any) {
    if (null == compositeDisposableMap[any]) {
        val compositeDisposable = CompositeDisposable()
        compositeDisposableMap[any] = compositeDisposable
    }
    compositeDisposableMap[any]?.add(this)
}

/**
 * Reports the exception to Bugly, then tells the view the request failed, with code -107.
 */
fun onError(view: IBaseView?, it: Throwable) {
    view?.hideProgress()
    it.printStackTrace()
    TLog.d("TAG", "subscribeBy", "-107:" + "通讯过程中异常")
    CrashReport.postCatchedException(it)
    view?.onFail("-107", "通讯过程中异常")
}

/**
 * The default onError calls the two-argument function above, while the { onError(it) } below calls
 * this parameter.
 */
fun <T : PublicRsp<*>> Observable<T>.subscribeBy(
    view: com.alberix.huilaidian.nagent.base.IBaseView?,
    onError: (Throwable) -> Unit = { onError(view, it) },
    onComplete: () -> Unit = { view?.hideProgress() },
    onNext: (T) -> Unit
): Disposable {
    return doOnDispose { view?.hideProgress() }
        .subscribe(
            { rsp ->
                when {
                    // Sign errors are checked before success, so a response flagged as both goes
                    // to onError1101, and onNext never sees it.
                    rsp.isSignError -> view?.onError1101()
                    rsp.isSuccess -> {
                        onNext(rsp)
                    }
                    else -> view?.onFail(rsp.respCode, rsp.respMsg)
                }
            },
            { onError(it) },
            { onComplete() })
}
