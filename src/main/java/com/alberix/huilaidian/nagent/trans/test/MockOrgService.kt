/*
 * A fake IOrgService that returns canned organisation and user data through a Retrofit mock
 * BehaviorDelegate instead of calling the network. Each method builds its response object, which
 * is an empty default one for the customer-manager query. It ignores the request apart from
 * logging it in getOrgLists, then forwards to the same method on the delegate's returningResponse
 * proxy, so the caller receives an Observable.
 */
package com.alberix.huilaidian.nagent.trans.test

import android.util.Log

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.trans.CustomerManagerReq
import com.alberix.huilaidian.nagent.trans.CustomerManagerResp
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.trans.respbean.OrgRsp
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.trans.respbean.UserRsp
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

class MockOrgService (private val delegate:BehaviorDelegate<IOrgService>):IOrgService {
    override fun getCustomerManager(params: CustomerManagerReq): Observable<CustomerManagerResp> {
        // A default-constructed CustomerManagerResp is emitted, so every field reaches the caller
        // with whatever value its constructor gives it.
        return delegate.returningResponse(CustomerManagerResp()).getCustomerManager(params)
    }

    override fun getOrgLists(params: OrgReq): Observable<OrgRsp> {
        // Logs the request as JSON only; the response below does not depend on params.
        Log.d("getOrgLists:",Gson().toJson(params))
        val response=OrgRsp().apply {
            respCode = "0000"
            respDetail = OrgRspParam().apply {
                // currOrgNo equals the orgNo of the last entry added below, so the current
                // organisation also appears in the list.
                currOrgNo = "10010004"
                currOrgName="黑龙江测试分公司"
                leaf="1"
                orgInfos = ArrayList()
                // Entries go in as 10010002, 10010001, 10010003, 10010004 and are not sorted, so
                // callers see them in exactly that order.
                orgInfos?.let {
                    it.add(OrgInfo().apply {
                        orgNo = "10010002"
                        orgName="黑龙江测试分公司2"
                    })
                    it.add(OrgInfo().apply {
                        orgNo = "10010001"
                        orgName="黑龙江测试分公司1"
                    })
                    it.add(OrgInfo().apply {
                        orgNo = "10010003"
                        orgName="黑龙江测试分公司3"
                    })
                    it.add(OrgInfo().apply {
                        orgNo = "10010004"
                        orgName="黑龙江测试分公司5"
                    })
                }
            }
        }
        return delegate.returningResponse(response).getOrgLists(params)
    }

    override fun getUserInfo(params: UserReq): Observable<UserRsp> {
        val response=UserRsp().apply {
            respCode = "000"
            respDetail = UserRspParam().apply {
                userName="展业测试人01"
                userNo="2300001"
            }
        }
        // The user data is fixed; params only pass through to the delegate call.
        return delegate.returningResponse(response).getUserInfo(params)
    }
}
