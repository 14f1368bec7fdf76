/*
 * Callbacks through which a transaction-detail presenter pushes the account detail response and
 * the line chart points into the screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo

interface DetailView: IBaseView {

    fun updateAccountDeatil(resp: AccountDetailResp)

    fun updateLineChart(chartInfos: List<ChartInfo>)
}
