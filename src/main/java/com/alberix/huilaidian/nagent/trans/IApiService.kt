/*
 * Declares the app's main backend calls as Retrofit methods. Each method posts one request object
 * and returns an RxJava Observable of the parsed response, and nothing is sent until that
 * Observable is subscribed. newService builds a Retrofit through NetManager rooted at BASEURL +
 * "/nagent-api/". A relative path such as "user/login" therefore ends up at BASEURL +
 * "/nagent-api/user/login". Many methods share request or response classes, so editing one of
 * those classes affects every path listed with it.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.VersionReq
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.cos.CosSecretReq
import com.alberix.huilaidian.nagent.cos.CosSecretRspBody
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRsp
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodListRsp
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitRsp
import com.alberix.huilaidian.nagent.trans.goldcoins.URL_EXCHANGE_GOODS_LIST
import com.alberix.huilaidian.nagent.trans.goldcoins.URL_EXCHANGE_GOODS_SUBMIT
import com.alberix.huilaidian.nagent.trans.goldcoins.URL_GET_EXCHANGE_GOOD_DETAIL
import com.alberix.huilaidian.nagent.trans.goldcoins.URL_GET_WRITE_OFF
import com.alberix.huilaidian.nagent.trans.goldcoins.URL_GET_WRITE_OFF_LIST
import com.alberix.huilaidian.nagent.trans.goldcoins.URL_WRITE_OFF_SUBMIT
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRsp
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffRsp
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitRsp
import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit interface for the calls made through IBaseImpl.apiService; every path is relative to
 * "/nagent-api/".
 */
interface IApiService {

    /**
     * Every method repeats this header. Retrofit uses it as the body's media type in place of the
     * one the converter reports, while the body bytes still come from whichever converter that
     * Retrofit has for the request class.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/login")
    fun login(@Body params: LoginReq): Observable<LoginRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/forgetPasswd")
    fun forgetPasswd(@Body params: ForgetPasswdReq): Observable<ForgetPasswdRsp>

    /**
     * The path is "user/restPasswd" exactly; the string must match the server route even if the
     * method is renamed.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/restPasswd")
    fun restPasswd(@Body params: RestPasswdReq): Observable<RestPasswdRsp>

    /**
     * changePhoneNo, authUserInfo, changeSettleBank, realNameStatus and submitMrch all parse
     * PublicAnyRsp, so a change to that class reaches all five.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/changePhoneNo")
    fun changePhoneNo(@Body params: ChangePhoneNoReq): Observable<PublicAnyRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/authUserInfo")
    fun authUserInfo(@Body params: AuthUserInfoReq): Observable<PublicAnyRsp>

    /**
     * Takes the same AuthUserInfoReq as authUserInfo; only the path tells the backend which
     * operation is meant.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/changeSettleBank")
    fun changeSettleBank(@Body params: AuthUserInfoReq): Observable<PublicAnyRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/realNameStatus")
    fun realNameStatus(@Body params: RealNameStateReq): Observable<PublicAnyRsp>

    /**
     * The method name differs from its path "sms/sendSms", so search by the path when tracing
     * server logs.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("sms/sendSms")
    fun sendMsg(@Body params: SendMessageReq): Observable<SendMessageResp>

    /**
     * Unlike most methods here, the answer is the generic PublicRsp envelope, so callers check
     * isSuccess and read VersionInfo through getRespDetail.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("app/versionInfo")
    fun getVersionInfo(@Body params: VersionReq): Observable<PublicRsp<VersionInfo>>

    /**
     * The path segment is "accountSummay" exactly as the server route has it; the method name can
     * change but the string must not.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("hld/account/accountSummay")
    fun accountSummay(@Body params: AccountReq): Observable<AccountRsp>

    /**
     * accountDetail, accountSummay and emsTradeSummary all take AccountReq, so the request type
     * alone does not show which fields each path reads.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("hld/account/accountDetail")
    fun accountDetail(@Body params: AccountReq): Observable<AccountDetailRsp>

    /**
     * Uses the "ems/" prefix rather than "hld/" while sharing AccountReq with the two account
     * calls above.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("ems/account/tradeSummary")
    fun emsTradeSummary(@Body params: AccountReq): Observable<EmsTradeSummaryRsp>

    /**
     * The four agent calls share AgentReq and AgentRsp, so the compiler cannot tell which fields
     * each path needs or fills.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("agent/agentList")
    fun agentList(@Body params: AgentReq): Observable<AgentRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("agent/tradeDetail")
    fun tradeDetail(@Body params: AgentReq): Observable<AgentRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("agent/agentTradeList")
    fun agentTradeList(@Body params: AgentReq): Observable<AgentRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("agent/agentTradeDetail")
    fun agentTradeDetail(@Body params: AgentReq): Observable<AgentRsp>

    /**
     * The eight calls from equipRegister to orderEquipPrice share EquipReq and EquipPubRsp, so the
     * type checker cannot tell them apart.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/equipRegister")
    fun equipRegister(@Body params: EquipReq): Observable<EquipPubRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/allotEquip")
    fun allotEquip(@Body params: EquipReq): Observable<EquipPubRsp>

    /**
     * Has its own path, separate from allotEquip, but uses the same request and response types.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/allotEquipConfirm")
    fun allotEquipConfirm(@Body params: EquipReq): Observable<EquipPubRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/allotEquipHistory")
    fun allotEquipHistory(@Body params: EquipReq): Observable<EquipPubRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/allotEquipHistoryDetail")
    fun allotEquipHistoryDetail(@Body params: EquipReq): Observable<EquipPubRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/equipDetail")
    fun equipDetail(@Body params: EquipReq): Observable<EquipPubRsp>

    /**
     * Resolves to the same URL as IEquipService.equipInfo, BASEURL +
     * "/nagent-api/equip/equipInfo". It uses EquipReq and EquipPubRsp instead of EquipInfoReq and
     * EquipInfoResp.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/equipInfo")
    fun equipInfo(@Body params: EquipReq): Observable<EquipPubRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/orderEquipPrice")
    fun orderEquipPrice(@Body params: EquipReq): Observable<EquipPubRsp>

    /**
     * Keeps EquipReq but parses the answer as EquipCountRsp rather than EquipPubRsp.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/equipSummary")
    fun equipSummary(@Body params: EquipReq): Observable<EquipCountRsp>

    /**
     * Same URL, request type and response type as IEquipService.orderEquipDetail, so either
     * service can make this call.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("equip/orderEquipDetail")
    fun orderEquipDetail(@Body params: OrderEquipDetailReq): Observable<OrderEquipDetailResp>

    /**
     * incoming, modifyMrch, mrchSummary and mrchLists all parse MrchRegRsp; incoming and
     * modifyMrch also share MrchRegReq.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/incoming")
    fun incoming(@Body params: MrchRegReq): Observable<MrchRegRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/modifyMrch")
    fun modifyMrch(@Body params: MrchRegReq): Observable<MrchRegRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/mrchInfo")
    fun getMrchInfo(@Body params: MrchInfoReq): Observable<MrchInfoRsp>

    /**
     * Same types as getMrchInfo; only the "v2/" prefix differs, giving BASEURL +
     * "/nagent-api/v2/mrchReg/mrchInfo".
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("v2/mrchReg/mrchInfo")
    fun v2getMrchInfo(@Body params: MrchInfoReq): Observable<MrchInfoRsp>

    /**
     * mrchFee, mrchSummary, getMrchInfo and v2getMrchInfo all take MrchInfoReq.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/mrchFee")
    fun mrchFee(@Body params: MrchInfoReq): Observable<MrchFeeRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/mrchSummary")
    fun mrchSummary(@Body params: MrchInfoReq): Observable<MrchRegRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/mrchLists")
    fun mrchLists(@Body params: MrchListReq): Observable<MrchRegRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/submitMrch")
    fun submitMrch(@Body params: MrchSubmitReq): Observable<PublicAnyRsp>

    /**
     * Takes MrchModifyReq, not the MrchRegReq that modifyMrch posts, and returns its own response
     * type.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/modifyApplication")
    fun modifyApplication(@Body params: MrchModifyReq): Observable<ModifyApplicationRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/incomingAdditional")
    fun incomingAdditional(@Body params: IncomingAdditionalReq): Observable<IncomingAdditionalRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/unionPayMrchQuery")
    fun unionPayMrchQuery(@Body params: UnionPayMrchQueryReq): Observable<UnionPayMrchQueryRsp>

    /**
     * Both the apply call and the status query parse WXAuthStatusRsp, so the apply answer has the
     * same shape as a status answer.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/wxAuthApplyment")
    fun wxAuthApplyment(@Body params: ApplyWxAuthAccountReq): Observable<WXAuthStatusRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("mrchReg/wxAuthStatus")
    fun wxAuthStatus(@Body params: WXAuthStatusReq): Observable<WXAuthStatusRsp>

    /**
     * The path comes from a constant. Annotation arguments must be compile-time constants, and a
     * value without a leading "/" stays under "/nagent-api/" like the literal paths. A value
     * starting with "/" would replace that prefix.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(QUERY_ACTIVITY_MERC_DETAIL)
    fun queryActivityMrchDetail(@Body params: QueryActivityMercDetailReq): Observable<QueryActivityMercDetailResp>

    /**
     * Like the constant above, URL_CHECK_CARD_BIN is resolved against the same base, so its value
     * decides whether "/nagent-api/" is kept.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_CHECK_CARD_BIN)
    fun checkCardBin(@Body params: CheckCardBinReq): Observable<CheckCardBinResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_ACTIVITY_ENTRANCE)
    fun getActivityEntrance(@Body params: ActivityEntranceReq): Observable<ActivityEntranceRsp>

    /**
     * Posts AdsListReq to the literal path "ads/adsList" and parses AdsListResp.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("ads/adsList")
    fun adsList(@Body params: AdsListReq): Observable<AdsListResp>

    /**
     * URL_MODIFY_REG_ID follows the same constant-path rule as QUERY_ACTIVITY_MERC_DETAIL.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_MODIFY_REG_ID)
    fun modifyRegId(@Body params: UpdateRegIdReq): Observable<UpdateRegIdRsp>

    /**
     * The registration call and its status query below use separate request and response types and
     * separate constant paths.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_SCAN_ORDER_REGISTER)
    fun scanOrderRegister(@Body params: ScanOrderRegisterReq): Observable<ScanOrderRegisterResp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_SCAN_ORDER_REGISTER_STATUS)
    fun scanOrderRegisterStatus(@Body params: ScanOrderRegisterStatusReq): Observable<ScanOrderRegisterStatusResp>

    /**
     * The six gold-coin calls take their paths and types from the goldcoins package, so their URLs
     * are defined there, not here.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_EXCHANGE_GOODS_LIST)
    fun getExchangeGoodList(@Body params: ExchangeGoodsListReq): Observable<ExchangeGoodListRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_GET_EXCHANGE_GOOD_DETAIL)
    fun getExchangeGoodDetail(@Body params: ExChangeGoodReq): Observable<ExChangeGoodRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_EXCHANGE_GOODS_SUBMIT)
    fun exchangeGoodSubmit(@Body params: ExchangeGoodsSubmitReq): Observable<ExchangeGoodsSubmitRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_GET_WRITE_OFF_LIST)
    fun getWriteOffList(@Body params: WriteOffListReq): Observable<WriteOffListRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_GET_WRITE_OFF)
    fun getWriteOffDetail(@Body params: WriteOffReq): Observable<WriteOffRsp>

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(URL_WRITE_OFF_SUBMIT)
    fun writeOffSubmit(@Body params: WriteOffSubmitReq): Observable<WriteOffSubmitRsp>

    /**
     * The answer is wrapped in PublicRsp like getVersionInfo. CosSecretReq declares no members, so
     * the posted body holds only what PublicReq defines.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("cos/getTmpSecret")
    fun getTmpSecret(@Body params: CosSecretReq): Observable<PublicRsp<CosSecretRspBody>>

    /**
     * CosUploadUtil does not go through this call; it uploads through CosTransferUtils instead.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("cos/fileUpload")
    fun fileUploadCos(@Body params: FileUpLoadCosReq): Observable<FileUpLoadCosRsp>

    companion object {
        // Builds a new Retrofit client on every call, so callers should reuse the result.
        fun newService(): IApiService {
            // The trailing "/" keeps "nagent-api" as a directory, so "user/login" is appended
            // after it rather than replacing it.
            return NetManager.newInstance()
                .buildRetrofit(Constants.BASEURL + "/nagent-api/")
                .create(IApiService::class.java)
        }
    }
}
