/*
 * Loads one account's detail through an account interface implementation and hands the result to a
 * DetailView in two steps: first the detail object, then chart points built from its trade
 * records. getAccountDetail is the only entry point, and every response refreshes the line chart.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AccountInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.AccountInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class TransDetailPresenter(mView: DetailView) : BasePressenter(mView) {

    var mView = mView

    /**
     * Built on first use from whatever mView holds at that moment, so a later reassignment of
     * mView does not reach this instance.
     */
    private val accountPresenter:AccountInterface by lazy {
        AccountInterfaceImpl(this.mView)
    }
    private fun updateLineChart(it:List<TradeInfo>){
        val chartInfos: MutableList<ChartInfo> = ArrayList<ChartInfo>()
        for (tradeInfo in it) {
            val chartInfo = ChartInfo()
            // The x value is the trade time with its dots removed and its first four characters
            // dropped, read as a float: 1234.56.78 becomes 12345678, then 5678. A null time or
            // profit throws.
            chartInfo.xValue = tradeInfo.tradeTime!!.replace(".", "").substring(4).toFloat()
            chartInfo.yValue = tradeInfo.dailyProfitAmt!!.toFloat()
            chartInfos.add(chartInfo)
        }
        mView.updateLineChart(chartInfos)
    }

    fun getAccountDetail(accountReqBean:AccountReqBean){

        accountPresenter.getAccountDetail(accountReqBean, {
            // The view always gets a detail object; the chart is redrawn with the trade records,
            // or emptied when there are none.
            mView.updateAccountDeatil(it ?: AccountDetailResp())
            if(!it?.tradeInfos.isNullOrEmpty()){
                val tradeInfos :List<TradeInfo> = it?.tradeInfos?: ArrayList()
                updateLineChart(tradeInfos)
            } else {
                updateLineChart(ArrayList())
            }
        })
    }

}
