/*
 * A fake IMrchTransService that lets merchant-transaction screens get data without a server. Each
 * of its three methods builds a fixed response object and hands it to a Retrofit mock
 * BehaviorDelegate. The request is read only to log it as JSON, and only in the first two methods,
 * so the returned data never depends on it. Each method then calls the same-named method on the
 * delegate's returningResponse proxy, which wraps the canned object in an Observable.
 */
package com.alberix.huilaidian.nagent.trans.test

import android.util.Log

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.common.SubTransType
import com.alberix.huilaidian.nagent.trans.IMrchTransService
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq
import com.alberix.huilaidian.nagent.trans.respbean.MrchTradeInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

/**
 * The read-only delegate is the only state, and it is shared by all calls. Nothing here is mutated
 * between calls, so repeated calls produce equal responses.
 */
class MockMrchTansService(private val delegate:BehaviorDelegate<IMrchTransService>):IMrchTransService {
    override fun getTradeDetail(params: MrchTransDetailReq): Observable<MrchTransDetailRsp> {
        // Serialises the request with a new Gson instance on every call, only for the debug log;
        // nothing below reads params.
        Log.d("getTradeLists",Gson().toJson(params))
        // apply runs the block on the new object and returns it, so the nested detail is fully
        // filled before the response reaches the delegate.
        val response=MrchTransDetailRsp().apply {
            respCode = "0000"
            respDetail = MrchTransDetailRspParam().apply {
                ordNo="1234"
                mrchName = "测试商户号码测试商户号码测试商户号码测试商户号码测试商户号码测试商户号码测试商户号码"
                mrchNo = "123445"
                orgName = "测试分公司"
                orgUserNo = "1111"
                payChannel = "1"
                payChannelName = "微信公众号微信"
                transType = "2"
                // Here subTransType comes from the SubTransType enum's code, while the list items
                // below assign a literal string.
                subTransType = SubTransType.WX.code
                tradeTime = "2019-08-12 12:34:13"
                tradeStatusName = "交易成功"
                tradeStatus = "1"
                tradeAmt = "78.20"
                feeAmt= "2.01"
                devFormat = "码抢"
                tradeRemark = "用于信用卡支付"
                tradeMsg = "交易成功"
            }
        }
        // returningResponse gives a proxy of IMrchTransService. Calling getTradeDetail on it with
        // the same params returns an Observable that emits response, subject to the delegate's
        // simulated delay and failure behaviour.
        return delegate.returningResponse(response).getTradeDetail(params)
    }

    override fun getTradeLists(params: MrchTransListReq): Observable<MrchTransListResp> {
        Log.d("getTradeLists",Gson().toJson(params))
        val response=MrchTransListResp().apply {
            respCode = "0000"
            respDetail = MrchTransListRespParam().apply {
                totalSize = 50
                orgNo = "10010004"
                // The list is created empty and then filled through let, which passes that same
                // list in as it.
                tradeInfos = ArrayList()
                tradeInfos?.let {
                    // 0..15 is an inclusive range, so sixteen identical entries are added;
                    // totalSize is set on its own to 50 and is not derived from the list size.
                    for (i:Int in 0..15){
                        it.add(MrchTradeInfo().apply {
                            ordNo="1234"
                            mrchName = "测试商户号码"
                            mrchNo = "1232423424234"
                            payChannel = "1"
                            payChannelName = "微信公众号微信"
                            transType = "2"
                            subTransType = "WX"
                            tradeTime = "2019-08-12 12:34:13"
                            tradeStatusName = "交易成功"
                            tradeStatus = "1"
                            tradeAmt = "78.20"
                            devFormat = "码抢"
                        })
                    }
                }
            }
        }
        return delegate.returningResponse(response).getTradeLists(params)
    }

    override fun getTradeListsSummary(params: MrchTransListReq): Observable<MrchTransListSummaryResp> {
         // The totals are fixed strings and are not sums of the list items returned by
         // getTradeLists.
         val response=MrchTransListSummaryResp().apply {
            respCode = "0000"
            respDetail = MrchTransListSummaryRespParam().apply {
                totalFeeAmt = "30.55"
                totalTradeAmt = "100012.43"
            }
        }
        return delegate.returningResponse(response).getTradeListsSummary(params)
    }
}
