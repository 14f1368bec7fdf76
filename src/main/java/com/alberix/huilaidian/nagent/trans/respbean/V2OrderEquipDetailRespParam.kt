/*
 * Holds one order's detail: merchant, order identity and times, amounts, status codes, consignee,
 * and the goods list, all nullable.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo

/**
 * Amounts and counts are strings, so a caller must parse them before doing any arithmetic.
 */
class V2OrderEquipDetailRespParam {


    /**商户编号*/
    var mrchNo: String? = null
    /**商户名称*/
    var mrchName: String? = null
    /**商户联系电话*/
    var mrchPhoneNo: String? = null
    /**订单编号*/
    var orderNo: String? = null
    /**订单名称*/
    var orderName: String? = null
    /**下单时间*/
    var orderTime: String? = null
    /**交易时间*/
    var tradeTime: String? = null
    /**总金额*/
    var orderAmt: String? = null
    /**商品金额*/
    var goodsPrice: String? = null
    /**运费金额*/
    var freightPrice: String? = null
    /**优惠金额*/
    var discountsPrice: String? = null
    /**商品总数*/
    var goodsNum: String? = null
    /**订单状态:0-交易中，1-交易成功，2-交易失败，3-交易关闭*/
    var orderStatus: String? = null
    var goodsStatus: String? = null
    var goodsTime: String? = null
    /**收货人*/
    var consigneeName: String? = null
    /**收货人手机号*/
    var consigneePhoneNo: String? = null
    /**收货地址*/
    var consigneeAddress: String? = null
    /**审核状态*/
    var checkStatus: String? = null
    /**
     * Null when the response lists no goods.
     */
    var goodsInfos: MutableList<GoodsInfo>? = null

}
