/*
 * Contract between the merchant-list presenter and its screen: the view supplies the request
 * parameters and receives merchant counts and list data.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

interface MerchantFragmentView : IBaseView {
    //获取当前商户列表请求参数
    fun getMrchListReqBean(): MrchListBean
    //更新商户数量
    fun updateNum(rsp: MrchRegResp)
    //更新商户列表数据
    fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int)
    //刷新数据
    fun refreshSucess(beans: MutableList<MrchantBean>, totalSize: Int) {}
    /**
     * The refresh and load-more callbacks have empty default bodies, so implementers override only
     * the ones they use.
     */
    fun refreshFail(code: String?, reason: String?) {}
    //加载更多数据
    fun loadMoreSucess(beans: MutableList<MrchantBean>, totalSize: Int) {}
    fun loadMoreFail(code: String?, reason: String?) {}
}
