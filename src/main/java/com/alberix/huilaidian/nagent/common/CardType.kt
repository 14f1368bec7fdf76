package com.alberix.huilaidian.nagent.common

/**
 * 证件类型
 */
enum class CardType(var type:String? = null,var showName:String? = null) {
    //身份证
    ID_CARD("idCard","身份证"),
    //银行卡
    BANK_CARD("bankCard","银行卡"),
    //营业执照
    BUSINESS_CARD("businessCard","营业执照");

}
