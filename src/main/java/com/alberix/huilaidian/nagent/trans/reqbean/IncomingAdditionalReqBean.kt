package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.ui.bean.EquipBean

/**
 * 新进件，提交 请求 类
 */
class IncomingAdditionalReqBean : ReqBean() {
    
    /**
     * Left null when unset; a null list and an empty list are distinct values, so callers should
     * not treat them as interchangeable when building this request.
     */
    var equipInfos:List<EquipBean> ?= null
    
    /**
     * 添加 (提交 还是 保存)入网附属信息
     * 修改 入网附属信息
     * 查询 入网附属信息
     */
    var mrchNo:String ?= null
    
    /**
     * 优惠类简单
     */
    var feeDebit:String ?= null
    /**
     * Each fee is held as a String, so the value is passed through without numeric parsing or
     * range checks here.
     */
    var feeCredit:String ?= null
    var feeDebitFavour:String ?= null
    var feeCreditFavour:String ?= null
    var feeWxScan:String ?= null
    var feeAliScan:String ?= null
    /**
     * Also null until set, like every other fee field.
     */
    var feeFelling:String ?= null

    /**
     * 银联扫优惠类别
     */
    var feeUnionScanFavour:String ?= null
    /**
     * 银联扫优惠类别借记卡
     */
    var feeUnionScanFavourDebit:String ?= null
    
    /**
     * 银联扫普通类别
     */
    var feeUnionScanNormal:String ?= null
    /**
     * 银联扫普通类别 借记卡
     */
    var feeUnionScanNormalDebit:String ?= null

    /**
     *查询 入网附属信息 独有
     */
    var incomLogNo:String ?= null

    /**
     * 是否已开通刷卡  0：否  1 ：是
     */
    var openBankCardTrade:String?=null

    /**
     * 结算周期类型  1 结算周期     0 结算天数
     */
    var settAccTimeType:String?=null

    /**
     * 结算周期服务商费率  若结算周期类型为 结算周期 时 设置该值
     */
    var settAccTimeServiceFee:String?=null

    /**
     * 是否申请开通电子签约协议 此参数对应的是 【否】则必输参数
     */
    var useESign:String?=null
}
