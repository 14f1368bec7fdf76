/*
 * A fake IUnionService that answers the merchant-modification and both merchant-detail queries
 * with fixed successful responses through a Retrofit mock BehaviorDelegate. Each method builds its
 * response with apply blocks and ignores the request except to pass it on. It then hands the
 * object to the delegate's returningResponse proxy, which turns it into the Observable the caller
 * subscribes to. The two detail methods build field-for-field identical merchant objects, so a
 * change to the sample merchant has to be made in both.
 */
package com.alberix.huilaidian.nagent.trans.test

import com.alberix.huilaidian.nagent.trans.IUnionService
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReq
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantRsp
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailReq
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailResp

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

class MockUnionService(private val delegate:BehaviorDelegate<IUnionService>) : IUnionService {
    /**
     * respDetail is itself a new ModifyUnionMerchantRsp, so the emitted response nests a second
     * object of its own type with no fields set.
     */
    override fun modifyUnionMsg(param: ModifyUnionMerchantReq): Observable<ModifyUnionMerchantRsp> {
        val response=ModifyUnionMerchantRsp().apply {
            respCode = "0000";
            respMsg = "交易成功";
            respDetail =ModifyUnionMerchantRsp()
        }
        return delegate.returningResponse(response).modifyUnionMsg(param)
    }

    /**
     * The returned Observable emits the response built here, whose merchant matches the one in
     * ysfDetail below.
     */
    override fun v2ysfDetail(param: UnionQueryDetailReq): Observable<UnionQueryDetailResp> {
        val response=UnionQueryDetailResp().apply {
            respCode = "0000"
            respMsg = "交易成功"

            respDetail = UnionMerchantDetail().apply {
                mrchNo = "123456"
                outMrchNo = "12345676575"
                mrchName = "测试商户"
                mrchStatus = "2"
                picStatus = "0"
                mrchMsg = "营业场所照不合格"
                tranStatus = "0"
                tranNum = "1"
                submitUser = "m某某"
                submitUserPhone = "1300120013"
                emsUserNo = "123456"
                storeManagerName = "大宝"
                storePhoneNo = "13000000001"
                storeAddress = "某某测试地址"
                activityType = "01"
                // All three picture fields, in both detail methods, hold the same relative path
                // string, so every image slot points at one file.
                cashierPicUrl="/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeFrontPicUrl ="/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeInhousePicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
            }

        }
        return delegate.returningResponse(response).ysfDetail(param)
    }

    /**
     * This is the same canned merchant as in v2ysfDetail; param is only forwarded to the delegate
     * call.
     */
    override fun ysfDetail(param: UnionQueryDetailReq): Observable<UnionQueryDetailResp> {
        val response=UnionQueryDetailResp().apply {
            respCode = "0000"
            respMsg = "交易成功"

            respDetail = UnionMerchantDetail().apply {
                mrchNo = "123456"
                outMrchNo = "12345676575"
                mrchName = "测试商户"
                mrchStatus = "2"
                picStatus = "0"
                mrchMsg = "营业场所照不合格"
                tranStatus = "0"
                tranNum = "1"
                submitUser = "m某某"
                submitUserPhone = "1300120013"
                emsUserNo = "123456"
                storeManagerName = "大宝"
                storePhoneNo = "13000000001"
                storeAddress = "某某测试地址"
                activityType = "01"
                cashierPicUrl="/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeFrontPicUrl ="/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeInhousePicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
            }

        }
        return delegate.returningResponse(response).ysfDetail(param)
    }

}
