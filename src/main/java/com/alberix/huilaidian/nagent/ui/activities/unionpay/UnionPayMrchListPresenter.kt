/*
 * Turns the merchant list screen's filter choices into one query request and sends it through a
 * merchant registration interface. The reply goes back to the view as summary counts and a page of
 * merchant rows. The interface implementation is created lazily around the same view, so both view
 * calls land on it. Filters left unset stay null on the request.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpay

import android.util.Log
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayActivityType
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean

class UnionPayMrchListPresenter(var view: UnionPayMrchListView) {

    private val TAG = "UnionPayMrchListPresent"

    private val mrchRegInterface: MrchRegInterface by lazy {
        MrchRegInterfaceImpl(view)
    }

    /**
     * Only page is required; pageSize falls back to 15, and every filter defaults to null.
     */
    fun queryUnionPayMrch(page:Int,
                          pageSize:Int = 15,
                          unionPayPicStatus: UnionPayPicStatus.StandardType? = null,
                          unionPayTranStatus: UnionPayTranStatus.StandardType? = null,
                          unionPayActivityName:String? = null,
                          mrchName:String? = null,
                          mrchNo:String? = null,
                          submitUserName:String? = null,
                          submitUserPhone:String? = null,
                          beginTime:String? = null,
                          endTime:String? = null,
                          activityId:String? = null){
        val unionPayMrchQueryReqBean = UnionPayMrchQueryReqBean()
        unionPayMrchQueryReqBean.page = page
        unionPayMrchQueryReqBean.pageSize = pageSize
        // A status whose key is "-1" counts as no filter and leaves the field null, the same as
        // passing no status.
        unionPayMrchQueryReqBean.picStatus = unionPayPicStatus?.key.run {
            if (this == "-1") null else this
        }
        unionPayMrchQueryReqBean.tranStatus = unionPayTranStatus?.key.run {
            if (this == "-1") null else this
        }
        // The activity name is mapped to an id, and an id of "-1" also becomes null.
        val actTypeId = UnionPayActivityType.getActivityIdByName(unionPayActivityName)
        unionPayMrchQueryReqBean.activityType = actTypeId.run {
            if (actTypeId == "-1") null else actTypeId
        }
        unionPayMrchQueryReqBean.mrchName = mrchName
        unionPayMrchQueryReqBean.mrchNo = mrchNo
        unionPayMrchQueryReqBean.submitUser = submitUserName
        unionPayMrchQueryReqBean.submitUserPhone = submitUserPhone
        unionPayMrchQueryReqBean.beginTime = beginTime
        unionPayMrchQueryReqBean.endTime = endTime
        unionPayMrchQueryReqBean.activityId = activityId

        Log.d(TAG, "queryUnionPayMrch: $unionPayMrchQueryReqBean")
        mrchRegInterface.queryUnionPayMrch(unionPayMrchQueryReqBean) {
            view.updateSumTitle(it.mrchNum.toString(), it.pendingNum.toString(), it.standardNum.toString())
            // Missing merchant rows become an empty list and a missing total becomes 0, so the
            // view never receives null here.
            view.updateMrchInfoList(it.mrchInfos?: emptyList(), it.totalSize?:0)
        }
    }
}
