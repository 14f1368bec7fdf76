/*
 * Broadcasts merchant-list update requests app-wide: callers push an update-type code through
 * updateList, and one registered listener receives it on the Android main thread. Because the
 * backing subject is a BehaviorSubject, a listener that subscribes later still gets the most
 * recent code straight away.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

//提供一个全局的监听事件 管理商户列表更新
object MerchantDataEvent {
    //默认
    const val UPDATE_DEFAULT = 0
    //更新今日查询全部数据
    const val UPDATE_TODAY_ALL = 1
    //更新今日查询成功数据
    const val UPDATE_TODAY_SUCC = 2
    //更新本月数据
    const val UPDATE_MONTH_ALL = 3

    private var disposable: Disposable? = null
    private val updateListEvent = BehaviorSubject.create<Int>()

    //提供外部更新数据
    fun updateList(updateType:Int = UPDATE_DEFAULT) {
        updateListEvent.onNext(updateType)
    }

    fun subscribe(onNext: (msg: Int) -> Unit): Boolean {
        // Only one subscription is kept at a time; while one is live, a second call registers
        // nothing and returns false.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = updateListEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                        onNext(it)
                }
            return true
        }
        return false
    }

    //解除监听
    fun unSubscribe() {
        if (disposable == null || !disposable!!.isDisposed) {
            disposable?.dispose()
            disposable = null
        }
    }
}
