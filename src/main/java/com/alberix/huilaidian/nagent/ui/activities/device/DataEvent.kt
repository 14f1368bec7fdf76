/*
 * Process-wide event bus carrying device-update type codes to one main-thread subscriber at a
 * time; as a BehaviorSubject, it replays the latest code to a new subscriber.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

object DataEvent {
    const val UPDATE_DEV_DETAIL = 0
    const val UPDATE_DEV_LIST = 1

    private val updateDataEvent: BehaviorSubject<Int> = BehaviorSubject.create<Int>()
    private var disposable: Disposable? = null

    /**
     * Returns false and ignores onNext while a live subscription exists; call unSubscribe first to
     * replace it.
     */
    fun subscribe(onNext: (Int) -> Unit): Boolean {
        return if (disposable == null || disposable?.isDisposed == true) {
            disposable = updateDataEvent.observeOn(AndroidSchedulers.mainThread()).subscribe {
                onNext.invoke(it)
            }
            true
        } else false
    }

    fun unSubscribe() {
        if (disposable == null || disposable?.isDisposed == true) {
        } else disposable?.dispose().also { disposable = null }
    }

    fun updateData(updateType: Int = UPDATE_DEV_DETAIL) {
        updateDataEvent.run {
            onNext(updateType)
        }
    }
}
