package com.alberix.huilaidian.nagent.trans.goldcoins

///兑换订单列表
const val URL_EXCHANGE_GOODS_LIST = "goldCoins/exchangeGoodsList"
