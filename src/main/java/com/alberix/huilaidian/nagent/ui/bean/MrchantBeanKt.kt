/*
 * Maps bank card status codes to labels, where null or unknown codes mean not opened.
 */
@file:JvmName("MrchantBeanKt")

package com.alberix.huilaidian.nagent.ui.bean

fun getBankCardTradeStatusString(bankCardTradeStatus:String?):String{
    return when(bankCardTradeStatus){
        "1" -> "开通中"
        "2" -> "开通成功"
        "3" -> "开通失败"
        else -> "未开通"
    }
}
