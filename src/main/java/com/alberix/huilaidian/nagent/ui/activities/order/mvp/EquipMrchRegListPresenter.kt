/*
 * Loads one page of merchant records for a view. getMrchRegMrchLists builds FilterParams from the
 * caller's block and maps them onto a MrchListBean request. The call runs on the IO scheduler, and
 * the response or error reaches the view on the Android main thread. Each subscription is
 * registered with this presenter through autoClose, and onDestroy releases them through
 * disposableClose, so the view calls it when it ends.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IMerchantService
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EquipMrchRegListPresenter(val view: IEquipMrchRegListView) : IEquipMrchRegListPresenter {
    private val service = IMerchantService.newService()

    override fun getMrchRegMrchLists(init: FilterParams.() -> Unit) {
        val params = FilterParams().apply(init)
        service.mrchRegMrchLists(MrchRegMrchListsReq().also {
            it.reqBody = MrchListBean().also {
                it.page = params.page//查询列表分页值
                it.pageSize = params.pageSize//单页中的数据条数
                // The status filter is fixed to 1 through 8, whatever the params hold.
                it.mrchStatus = listOf(1, 2, 3, 4, 5, 6, 7, 8)
                // A keyword that parses as a Long, such as "12345", is sent as the phone number.
                // Anything else, null included, is sent as mrchName.
                if (params.keyword?.toLongOrNull() != null) {
                    it.mrchPhoneNo = params.keyword//商户手机号
                } else {
                    it.mrchName = params.keyword//商户名称
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        { view.onGetMrchListsError(it) })
                { view.onGetMrchListsSuccess(it) }
                .autoClose(this)
    }

    override fun onDestroy() {
        disposableClose()
    }
}
