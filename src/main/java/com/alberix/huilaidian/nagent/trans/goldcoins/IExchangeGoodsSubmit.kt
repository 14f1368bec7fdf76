package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑奖提货
 */
const val URL_EXCHANGE_GOODS_SUBMIT = "goldCoins/exchangeGoodsSubmit"
