/*
 * Loads account detail for a screen. getAccountDetail takes the request bean from the view and
 * passes it to AccountServesImpl, with this presenter as the callback target. onSuccess turns the
 * untyped result into AccountDetailResp and hands it to the view. When trade entries are present,
 * each one also becomes a chart point.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.trans.serves.AccountServes
import com.alberix.huilaidian.nagent.trans.servesimpl.AccountServesImpl
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class TransDetailPressenter(mView: DetailView) : BasePressenter(mView) {
    var serves: AccountServes? = null
    var mView: DetailView

    init {
        this.mView = mView
        serves = AccountServesImpl()
    }

    fun getAccountDetail() {
        var bean: AccountReqBean = mView.getAccountReqbean()
        serves!!.getAccountDetail(bean, this)
    }

    override fun onSuccess(obj: Any?) {
        super.onSuccess(obj)
        // Writes the untyped result back out as JSON and parses it as AccountDetailResp, which
        // gives a typed object.
        var resp = Gson().fromJson(Gson().toJson(obj), AccountDetailResp::class.java)
        mView.updateAccountDeatil(resp)
        if (resp.tradeInfos != null) {
            updateLineChart(resp.tradeInfos!!)
        }
    }

    private fun updateLineChart(tradeInfos: List<TradeInfo>) {
        var list = mutableListOf<ChartInfo>()
        for (info in tradeInfos) {
            var chartInfo = ChartInfo()
            var xValue = info.tradeTime!!
            // x value: trade time digits without dots, first four dropped
            var time = xValue.replace(".","").substring(4)
            // For example, "1234.56.78" becomes "5678" and then 5678.0. Fewer than four digits
            // makes substring throw, and non-numeric text makes toFloat throw.
            chartInfo.xValue = time.toFloat()
            chartInfo.yValue = info.dailyProfitAmt!!.toFloat()
            list.add(chartInfo)
        }
        mView.updateLineChart(list)
    }
}
