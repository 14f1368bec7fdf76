package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam

/**
 * Each call reports its result to a callback rather than returning it.
 */
interface ParamInterface {
    /**
     * 获取配置表信息
     * @param mParamCode 银行卡、地区编号  传多个、以逗号分隔
     * @param mParamTypes 参数类型，可以设置多个值
     * @param isHideDialog 获取数据后是否隐藏对话框
     * @param updateParamSuccess  更新成功后的回调
     */
    fun getParamInfo(mOrgNo:String?,mParamCode:String? = null,mParamTypes:ArrayList<String>?,isHideDialog: Boolean = true,
                     updateParamSuccess: (ParamInfoRspParam) -> Unit)

    /**
     * 获取默认设置的参数信息
     */
    fun getDefaultParam(isHideDialog: Boolean= true,updateParamSuccess: (ParamInfoRspParam) -> Unit)

    /**
     * 获取结算提现界面所需要的参数信息
     */
     fun getIncomeParamInfo(mOrgNo:String?,mParamCode:String? = null,onSuccess: (ParamInfoRspParam) -> Unit)

    /**
     * 设置结算参数信息界面所需要的参数信息
     * @param mParamCode 银行卡、地区编号  传多个、以逗号分隔
     * @param mParamTypes 参数类型，可以设置多个值
     */
    fun getSetAccParamInfo(mOrgNo:String?,mParamCode:String? = null, mParamTypes:ArrayList<String>, updateParamSuccess: (ParamInfoRspParam) -> Unit)
}
