package com.alberix.huilaidian.nagent.trans.goldcoins

//核销接口
///核销订单列表
const val URL_GET_WRITE_OFF_LIST = "goldCoins/getWriteOffList"

///核销订单详情
const val URL_GET_WRITE_OFF = "goldCoins/getWriteOff"

///核销提交
const val URL_WRITE_OFF_SUBMIT = "goldCoins/writeOffSubmit"
