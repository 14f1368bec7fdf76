/*
 * Fills a list row for each TradeInfo with five text fields: trade time, daily trade amount, daily
 * profit, profit and total profit. The strings are shown as they are. It keeps a ViewHolder in
 * each row's tag so that recycled rows skip the view lookups. It also stripes the rows by
 * position.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class TradeListAdapter(context: Context, list: List<TradeInfo>) :
    AbstractBaseAdapter<TradeInfo>(context, list) {
    @SuppressLint("ResourceAsColor")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var holder: ViewHolder
        var contentView: View? = view
        // A row is inflated only when there is no recycled view. Its holder is stored in the tag
        // so that later reuse avoids findViewById.
        if (view == null) {
            contentView = View.inflate(mContext, R.layout.item_trans_detail, null)
            holder = ViewHolder()
            holder.tvtradeTime = contentView!!.findViewById(R.id.tv_trade_time)
            holder.tvDailyTradeAmt = contentView.findViewById(R.id.tv_daily_trade_amt)
            holder.tvDailyProfitAmt = contentView.findViewById(R.id.tv_daily_profit_amt)
            holder.tvProfitAmt = contentView.findViewById(R.id.tv_profit_amt)
            holder.tvTotalProfitAmt = contentView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_total_profit_amt)
            contentView.tag = holder
        } else {
            // A recycled view always carries the ViewHolder tag set in the branch above.
            holder = contentView?.tag as ViewHolder

        }
        // All five fields are overwritten on every call, because a recycled row still shows the
        // previous item's text.
        getItem(i).let {
            holder.tvtradeTime!!.text = it.tradeTime
            holder.tvDailyTradeAmt!!.text = it.dailyTradeAmt
            holder.tvDailyProfitAmt!!.text = it.dailyProfitAmt
            holder.tvProfitAmt!!.text = it.profitAmt
            holder.tvTotalProfitAmt!!.text = it.totalProfitAmt
        }
        // Even positions are white and odd ones use trans_item_color, so rows 0 and 2 are white
        // and rows 1 and 3 are tinted. Both branches set a color because a recycled row keeps its
        // old background.
        if (i % 2 == 0) {
            contentView!!.setBackgroundColor(mContext.getColor(R.color.white))
        } else {
            contentView!!.setBackgroundColor(mContext.getColor(R.color.trans_item_color))
        }
        return contentView
    }

    /**
     * The fields are nullable and are filled once, when the row is inflated.
     */
    class ViewHolder {
        var tvtradeTime: TextView? = null
        var tvDailyTradeAmt: TextView? = null
        var tvDailyProfitAmt: TextView? = null
        var tvProfitAmt: TextView? = null
        var tvTotalProfitAmt: TextView? = null
    }

}
