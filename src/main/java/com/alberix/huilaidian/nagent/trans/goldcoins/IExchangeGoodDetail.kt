package com.alberix.huilaidian.nagent.trans.goldcoins

//兑换商品详情
const val URL_GET_EXCHANGE_GOOD_DETAIL = "goldCoins/getExchangeGoods"
