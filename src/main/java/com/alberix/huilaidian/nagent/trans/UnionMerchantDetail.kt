package com.alberix.huilaidian.nagent.trans

import com.google.gson.annotations.SerializedName

class UnionMerchantDetail {

    //商户编号
    var mrchNo: String? = null

    //外部商户编码
    var outMrchNo: String? = null

    //进件状态 0-审核驳回 1-进件成功 2-审核中 3-处理中(外部接口处理中) 4-失败
    var tranStatus: String? = null

    //进件状态描述
    var tranNum: String? = null


    //商户状态  0:注册；1:被推荐；2:待审核；3:审核驳回；4:审核通过
    var mrchStatus: String? = null

    //银联门店收银二维码地址
    var cashierPicUrl: String? = null

    //门店外景照片地址
    var storeFrontPicUrl: String? = null

    //门店内景照片地址
    var storeInhousePicUrl: String? = null

    //交易信息图片地址
    var tradeInfoPicUrl: String? = null

    //员工名称(门店负责人)
    @SerializedName(value = "storeIdName")
    var storeManagerName: String? = null

    //员工推荐号(门店负责人手机号)
    var emsUserNo: String? = null

    //商户名称
    var mrchName: String? = null

    //经销商名称
    var submitUser: String? = null

    //经销商联系方式
    var submitUserPhone: String? = null

    //门店地址
    var storeAddress: String? = null

    //门店联系方式
    var storePhoneNo: String? = null

    //图片提交状态 0-未提交 1-已提交 2-待完善银联标识图片
    var picStatus: String? = null

    //商户信息,或者是驳回原因
    var mrchMsg: String? = null

    //商户信息，为空时给出默认提示
    val merchMsg: String
        get() {
            // Copied to a local so the null check and the return see the same value, letting
            // Kotlin smart-cast it to non-null.
            val msg = mrchMsg
            // Both null and "" fall back to the default prompt text.
            return if(!msg.isNullOrEmpty()) {
                msg
            } else {
                "请提交带银联标识图片"
            }
        }
    //活动类型 National-全国活动 Normal-省会活动
    var activityType: String? = null
}
