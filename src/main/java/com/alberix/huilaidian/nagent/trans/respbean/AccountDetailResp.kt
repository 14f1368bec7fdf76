/*
 * Holds the daily TradeInfo rows; the list stays null until set.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

/**
 * 账户明细：按日交易与分润
 */
class AccountDetailResp {
    var tradeInfos: MutableList<TradeInfo>? = null
}
