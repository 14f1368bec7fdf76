/*
 * A fake IPublicService that answers reference-data lookups for areas, banks, dictionary entries,
 * industries and parameters with fixed responses. Each response is wrapped by a Retrofit mock
 * BehaviorDelegate. Two methods return default-constructed response objects. The others fill
 * nested detail objects and item lists with apply blocks, then pass them to the same-named method
 * on the delegate's returningResponse proxy, which produces the Observable. No request field is
 * read, so any params yield the same data.
 */
package com.alberix.huilaidian.nagent.trans.test

import com.alberix.huilaidian.nagent.common.DicCode
import com.alberix.huilaidian.nagent.common.DicType
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.IndustryReq
import com.alberix.huilaidian.nagent.trans.IndustryResp
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReq
import com.alberix.huilaidian.nagent.trans.respbean.AreaResp
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoRespParam
import com.alberix.huilaidian.nagent.trans.respbean.DicInfo
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRsp
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfo
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

class MockPublicService(private val delegate:BehaviorDelegate<IPublicService>):IPublicService {
    override fun getAreaInfo(params: AreaInfoReq): Observable<AreaResp> {
        // An empty default AreaResp is emitted, with no code or detail set here.
        return delegate.returningResponse(AreaResp()).getAreaInfo(params)
    }

    override fun getBankInfo(params: BankInfoReq): Observable<BankInfoResp> {
        val response=BankInfoResp().apply {
           respCode="0000";
            respDetail=BankInfoRespParam().apply {
               // page, pageSize and totalSize are fixed numbers, none of them computed from
               // bankInfos.
               page=1;
               pageSize=15;
               totalSize=10;
               bankInfos= ArrayList();
               bankInfos?.let {
                   // 1..9 is inclusive, so nine BankInfo entries are added, each
                   // default-constructed with no fields set.
                   for (i:Int in 1..9){
                       it.add(BankInfo())
                   }
               }
           }
        }
        return delegate.returningResponse(response).getBankInfo(params)
    }

    override fun getDicInfo(params: DicInfoReq): Observable<DicInfoRsp> {
        val response= DicInfoRsp().apply {
             respCode="0000";
             // Of this file's responses, only this one sets respMsg alongside respCode.
             respMsg="查询成功"
            respDetail=DicInfoRspParam().apply {
                 dicInfos= ArrayList();
                 // Four entries are added, all of DicType.REGULAR, and each has a different
                 // DicCode.
                 dicInfos?.let {
                     it.add(DicInfo().apply {
                         dicType = DicType.REGULAR.code
                         dicCode = DicCode.PHONE.code
                         // In a Kotlin string literal, a doubled backslash yields one backslash
                         // and \$ yields a literal dollar sign rather than starting a template.
                         // The stored value is therefore the pattern text with single backslashes
                         // and a trailing $.
                         dicCodeValue = "^(((\\+\\d{2}-)?0\\d{2,3}-\\d{7,8})|((\\+\\d{2}-)?(\\d{2,3}-)?([1][3,4,5,7,8,9][0-9]\\d{8})))\$"
                         dicStatus = ""
                     })
                     it.add(DicInfo().apply {
                         dicType = DicType.REGULAR.code
                         dicCode = DicCode.BANK_CARD_NO.code
                         dicCodeValue = ""
                         dicStatus = ""
                     })
                     it.add(DicInfo().apply {
                         dicType = DicType.REGULAR.code
                         dicCode = DicCode.ID.code
                         dicCodeValue = ""
                         dicStatus = ""
                     })
                     it.add(DicInfo().apply {
                         dicType = DicType.REGULAR.code
                         dicCode = DicCode.LICENSE.code
                         // This uses the same escaping as the phone entry: \$ keeps the final
                         // character a plain dollar sign in the stored pattern.
                         dicCodeValue = "^([123456789ABCDEFGY]{1})([1239]{1})([0-9]{6})([0-9ABCDEFGHIJKLMNOPQRSTUVWXYZ]{9})([0-9ABCDEFGHJKLMNPQRTUWXY])\$"
                         dicStatus = ""
                     })
                 }
            }
        }
        return delegate.returningResponse(response).getDicInfo(params)
    }

    override fun getIndustryInfo(params: IndustryReq): Observable<IndustryResp> {
        // An empty default IndustryResp is emitted.
        return delegate.returningResponse(IndustryResp()).getIndustryInfo(params)
    }

    override fun getParamInfo(params: ParamReq): Observable<ParamInfoRsp> {
        val response=ParamInfoRsp().apply {
            respCode = "0000"
            respDetail = ParamInfoRspParam().apply {
                paramInfos = ArrayList()
                paramInfos?.let {
                    // The two entries share paramCode T1, so paramType is the only field that
                    // tells them apart.
                    it.add(ParamInfo().apply {
                        paramType = "P0001"
                        paramCode = "T1"
                        paramCodeValue
                    })
                    it.add(ParamInfo().apply {
                        paramType = "P0002"
                        paramCode = "T1"
                        paramCodeValue
                    })
                }
            }
        }
        return delegate.returningResponse(response).getParamInfo(params)
    }
}
