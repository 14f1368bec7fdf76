/*
 * Lets one listener at a time learn, on the main thread, that the order list should refresh.
 * updateList emits into a PublishSubject, and subscribe attaches a listener only when none is
 * live. Emissions made while no listener is attached are lost.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object OrderListEvent {
    private val updateListEvent = PublishSubject.create<Boolean>()

    private var disposable: Disposable? = null

    /**
     * Returns false and ignores onNext while a live subscription exists.
     */
    fun subscribe(onNext:()->Unit):Boolean {
        if(disposable==null || disposable?.isDisposed == true) {
            disposable = updateListEvent.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onNext() }
            return true
        }
        return false
    }

    fun unSubscribe() {
        // An already disposed subscription is left in place, and subscribe still accepts a new
        // listener in that case.
        if(disposable==null || disposable?.isDisposed!=true) {
            disposable?.dispose()
            disposable = null
        }
    }

    fun updateList() {
        updateListEvent.onNext(true)
    }
}
