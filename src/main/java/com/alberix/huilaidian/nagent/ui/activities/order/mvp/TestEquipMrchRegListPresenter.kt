/*
 * Answers a merchant list request with a fixed response built in memory, holding three merchant
 * entries, and calls no service. The response reaches the view on the main thread one second after
 * the call. The subscription is registered with autoClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.autoClose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class TestEquipMrchRegListPresenter(val view: IEquipMrchRegListView) : IEquipMrchRegListPresenter{
    /**
     * The init callback is never invoked, and every call builds the same response with respCode
     * "0000" and the same three merchants.
     */
    override fun getMrchRegMrchLists(init: (FilterParams) -> Unit) {
        var resp = MrchRegMrchListsResp().apply {
            respCode = "0000"
            respDetail = MrchRegResp().apply {
                mrchInfos = ArrayList()

                mrchInfos?.add(MrchantBean().apply {
                    mrchIdName = "朱某某的小店朱某某的小店朱某某的小店"
                    mrchPhoneNo = "13000000000"
                    storeAddress =
                        "示例市示例区示例路100号示例广场A路100号示例广场A座路100号示例广场A座"
                })

                mrchInfos?.add(MrchantBean().apply {
                    mrchIdName = "朱某某的小店"
                    mrchPhoneNo = "13000000000"
                    storeAddress =
                        "示例市示例区示例路100号"
                })
                mrchInfos?.add(MrchantBean().apply {
                    mrchIdName = "朱某某的小店"
                    mrchPhoneNo = "13000000000"
                    storeAddress =
                        "示例市示例区示例路100号"
                })
            }
        }
        // Observable.just with a one-second delay emits once, so onGetMrchListsSuccess runs a
        // single time, on the main thread, about one second after the call.
        val disposable = Observable.just("").delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.onGetMrchListsSuccess(resp)
            }
        disposable.autoClose(this)
    }

    override fun onDestroy() {

    }
}
