/*
 * Fetches server parameter tables through one shared service and turns the results into app-wide
 * settings. Each public method shows a progress message and builds a ParamReq whose body carries
 * the organisation number, types and codes. It runs the request with async and subscribeBy, and on
 * success always calls the callback, substituting an empty ParamInfoRspParam when respDetail is
 * null. getDefaultParam also rebuilds the activity map and the COS flag. getIncomeParamInfo passes
 * the response to updateParam, which fills a fresh ParamBean and persists it through
 * updateParamNewValue.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReq
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReqParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivitiesBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.OpenType
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackEvent

/**
 * 参数表信息处理
 */
class ParamPresenter(var mView: IBaseView?) : ParamInterface{
    /**
     * The types and code go to the server unchanged, and the response is only passed to the
     * callback, never stored. With isHideDialog false the progress stays visible, so a caller can
     * chain another request under the same message.
     */
    override fun getParamInfo(
        mOrgNo:String?,
        mParamCode: String?,
        mParamTypes:ArrayList<String>?,
        isHideDialog: Boolean,
        updateParamSuccess: (ParamInfoRspParam) -> Unit
    ) {
        mView?.showProgress("参数更新中...")
        val dataDisposable = service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                orgNo = mOrgNo
                paramTypes = mParamTypes
                paramCode = mParamCode
            }
        }).async().subscribeBy(mView, onSuccess = { rsp ->
            rsp.respDetail?.let {
                // A null respDetail still reaches the callback as an empty ParamInfoRspParam, so
                // the callback runs on every success.
                updateParamSuccess(it)
            }?:let { updateParamSuccess(ParamInfoRspParam()) }
            if (isHideDialog) mView?.hideProgress()
        })
        dataDisposable.autoClose(this)
    }

    /**
     * Requests only the activities and COS types, with no organisation number or code. The
     * response is stored through updateActivitiesAndCos before the callback runs, so the callback
     * already sees the refreshed AppConfig values.
     */
    override fun getDefaultParam(isHideDialog: Boolean, updateParamSuccess: (ParamInfoRspParam) -> Unit) {
        val paramTypes = arrayListOf(ParamType.TYPE_ACTIVITIES.code,ParamType.TYPE_COS_CODE.code)
        mView?.showProgress("参数更新中...")
        val dataDisposable = service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                this.paramTypes = paramTypes
            }
        }).async().subscribeBy(mView,
            onSuccess = { rsp ->
                updateActivitiesAndCos(rsp.respDetail)
                rsp.respDetail?.let {
                    updateParamSuccess(it)
                }?:let { updateParamSuccess(ParamInfoRspParam())}
                if(isHideDialog)mView?.hideProgress()
            })
        dataDisposable.autoClose(this)
    }

    /**
     * Requests the five types read here and, unlike getParamInfo and getDefaultParam, hides the
     * progress on every success.
     */
    override fun getIncomeParamInfo(mOrgNo:String?,mParamCode: String?,onSuccess: (ParamInfoRspParam) -> Unit) {
        mView?.showProgress("参数更新中...")
        val paramType = arrayListOf(
            ParamType.TYPE_USER_NO.code,
            ParamType.TYPE_AREA_CODE.code,
            ParamType.TYPE_BANK_CODE.code,
            ParamType.TYPE_E_CONTRACT_CODE.code,
            ParamType.TYPE_PARAM_CHECK.code)
        val dataDisposable = service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                paramTypes = paramType
                paramCode = mParamCode
                orgNo = mOrgNo
            }
        }).async().subscribeBy(
            mView,
            onSuccess = { rsp ->
                var isArea = false
                var isBank = false
                for (item in paramType){
                    when(item){
                        ParamType.TYPE_BANK_CODE.code -> isBank = true
                        ParamType.TYPE_AREA_CODE.code -> isArea = true
                    }
                 }
                updateParam(isArea,isBank,rsp.respDetail)
                rsp.respDetail?.let {
                    onSuccess(it)
                }?:let { onSuccess(ParamInfoRspParam())}
                mView?.hideProgress()
            })
        dataDisposable.autoClose(this)
    }

    /**
     * 更新活动与cos信息
     */
    private fun updateActivitiesAndCos(param: ParamInfoRspParam?) {
        // Built fresh on each call and assigned whole at the end, so activities missing from this
        // response disappear from AppConfig. A repeated activityId keeps the last entry parsed.
        val activities = mutableMapOf<String?,ActivitiesBean>()
        // Stays true unless a COS entry with paramCode "01" arrives. If several arrive, the last
        // one decides, and any value other than "1" gives false.
        var userCos = true
        param?.paramInfos?.forEach {
            when(it.paramType){
                ParamType.TYPE_COS_CODE.code -> {
                    when(it.paramCode){
                        //是否需要使用Cos上传图片 1-是
                        "01" -> {
                            userCos = it.paramCodeValue == "1"
                        }
                    }
                }
                ParamType.TYPE_ACTIVITIES.code -> {
                    val bean = Gson().fromJson(it.paramCodeValue,ActivitiesBean::class.java)
                    activities[bean.activityId] = bean
                }
            }
        }
        AppConfig.activityBeanAll = activities
        AppConfig.setBooleanValue("KEY_USE_COS",userCos)
    }


    /**
     * 设置结算参数信息界面所需要的参数信息
     * @param mParamCode 银行卡、地区编号  传多个、以逗号分隔
     * @param mParamTypes 参数类型，可以设置多个值
     */
    override fun getSetAccParamInfo(mOrgNo:String?,mParamCode: String?, mParamTypes: ArrayList<String>, updateParamSuccess: (ParamInfoRspParam) -> Unit) {
        mView?.showProgress("结算参数更新中...")
        val dataDisposable = service.getParamInfo(ParamReq().apply {
            reqBody = ParamReqParam().apply {
                paramTypes = mParamTypes
                paramCode = mParamCode
                orgNo = mOrgNo
            }
        }).async().subscribeBy(
            mView,
            onSuccess = { rsp ->
                rsp.respDetail?.let {
                    updateParamSuccess(it)
                }?:let { updateParamSuccess(ParamInfoRspParam())}
                mView?.hideProgress()
            })
        dataDisposable.autoClose(this)
    }

    companion object {
        private val TAG = ParamPresenter::class.java.simpleName

        /**
         * Shared by every presenter instance; because it is a var, reassigning it changes the
         * service for all of them.
         */
        var service = IPublicService.newService()
    }
}

/**
 * Fills a new ParamBean from the response, then persists it. The bean starts from its defaults, so
 * any setting absent from paramInfo is written back at its default instead of keeping an earlier
 * stored value, and a null paramInfo persists defaults only. Within one type, paramCode "01" sets
 * a switch and "02" either appends to a list or sets a second value. A repeated entry overwrites a
 * switch but appends again to a list.
 */
fun updateParam(isUpdateAreaParam: Boolean, isUpdateBankParam: Boolean, paramInfo: ParamInfoRspParam?) {
    val param = ParamBean()
    paramInfo?.paramInfos?.forEach { item ->
        when (item.paramType) {
            ParamType.TYPE_AREA_CODE.code -> when (item.paramCode) {
                "01" -> {
                    // Compares against OpenType.OPEN.code; a null or any other value closes the
                    // switch.
                    param.defaultIsOpenAllArea = item.paramCodeValue == OpenType.OPEN.code
                }
                "02" -> {
                    param.areaCodes.add(item.paramCodeValue)
                }
            }
            ParamType.TYPE_BANK_CODE.code -> when (item.paramCode) {
                "01" -> {
                    // Inverted relative to the area switch: a value of "1" turns the all-bank flag
                    // off, and any other value, null included, leaves it on.
                    param.defaultIsOpenAllBank = item.paramCodeValue != "1"
                }
                "02" -> {
                    if (item.paramCodeValue.isNullOrEmpty()) {
                        // Acts as continue: empty or null bank ids are dropped, so they never
                        // count toward the list size checked later.
                        return@forEach
                    }
                    param.bankIds.add(item.paramCodeValue)
                }
            }
            ParamType.TYPE_E_CONTRACT_CODE.code -> when (item.paramCode) {
                "01" -> {
                    param.defaultSupportESign = item.paramCodeValue == "1"
                }
                "02" -> {
                    param.defaultIsUseESign = item.paramCodeValue ?: "1"
                }
            }
            ParamType.TYPE_USER_NO.code -> when (item.paramCode) {
                "01" -> {
                    param.defaultIsCheckUserNo = item.paramCodeValue == OpenType.OPEN.code
                }
                "02" -> {
                    param.defaultIsMustCheckUserNo = item.paramCodeValue == OpenType.OPEN.code
                }
            }
            ParamType.TYPE_PARAM_CHECK.code -> when (item.paramCode) {
                "01" -> {
                    // These check switches need exactly "1"; null or any other value turns them
                    // off, even where the bean default is true.
                    param.defaultIsCheckThreeElement = item.paramCodeValue == "1"
                }
                "02" -> {
                    param.defaultIsCheckCompany = item.paramCodeValue == "1"
                }
                "03" -> {
                    param.defaultIsCheckBankCard = item.paramCodeValue == "1"
                }
                "04" -> {
                    param.defaultIsCheckCompanyNext = item.paramCodeValue == "1"
                }
                "05" -> {
                    param.defaultIsCheckThreeElementNext = item.paramCodeValue == "1"
                }
            }
        }
    }

    if (isUpdateAreaParam) {
        // Stored even when empty, as a JSON array under a key suffixed with the phone number. For
        // example, two area entries x and y give ["x","y"], and none gives [].
        AppConfig.setStringValue(Constants.KEY_AREA_CODE_LIST+AppConfig.getPhoneNo(), Gson().toJson(param.areaCodes))
        // An empty list forces the all-area flag on even if entry "01" turned it off. This has to
        // happen before updateParamNewValue, which is the step that writes the flag.
        if (param.areaCodes.size == 0) {
            param.defaultIsOpenAllArea = true
        }
    }
    //无论地区是否成功 都需要更新别的参数
    updateParamNewValue(param)

    if (isUpdateBankParam) {
        AppConfig.setStringValue("KEY_BANK_ID_LIST"+AppConfig.getPhoneNo(), Gson().toJson(param.bankIds))
        if (param.bankIds.size == 0) {
            // Runs after updateParamNewValue has already assigned this flag from
            // defaultIsOpenAllBank, so an empty bank list overrides a closed switch.
            Constants.KEY_IS_OPEN_ALL_BANK = true
        }
    }
}


/**
 * 重新设置是否需要状态为CheckUserOpen
 */
private fun updateParamNewValue(param: ParamBean) {
    // Reports the whole bean as JSON, including the phone number and both id lists, whenever
    // getTAInstance returns a non-null instance.
    getTAInstance()?.trackEvent("updateParamNewValue") {
        put("param_value", Gson().toJson(param))
    }
    //更新本地
    AppConfig.setBooleanValue(Constants.KEY_IS_CHECK_USER_NO + AppConfig.getPhoneNo(), param.defaultIsCheckUserNo)
    // Both user-number keys get a per-user suffix. The one above uses AppConfig.getPhoneNo(),
    // while this one uses param.userNo, captured when the bean was built, so an absent phone
    // number yields the bare key. The keys below have no suffix.
    AppConfig.setBooleanValue(Constants.KEY_IS_MUST_CHECK_USER_NO +param.userNo, param.defaultIsMustCheckUserNo)

    AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, param.defaultIsOpenAllArea)

    // Unlike the neighbouring settings, the all-bank flag is assigned to a Constants field instead
    // of going through AppConfig.
    Constants.KEY_IS_OPEN_ALL_BANK = param.defaultIsOpenAllBank

    AppConfig.setBooleanValue("KEY_SUPPORT_E_SIGN", param.defaultSupportESign)

    AppConfig.setStringValue("KEY_USE_E_SIGN", param.defaultIsUseESign)

    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", param.defaultIsCheckThreeElement)
    AppConfig.setBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", param.defaultIsCheckCompany)
    AppConfig.setBooleanValue("KEY_IS_CHECK_BANK_CARD", param.defaultIsCheckBankCard)

    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", param.defaultIsCheckCompanyNext)
    AppConfig.setBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", param.defaultIsCheckThreeElementNext)
}
