/*
 * Shows one exchange record in a RecyclerView row. create inflates the row layout, and bind fills
 * the store name, status text and color, goods count and coin amount from an ExchangeGood. When
 * the record has goods, bind also gives the nested list a linear layout manager and an
 * ExchangeGoodInfoAdapter, and passes that adapter's item clicks on to the caller's callback.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeState

class ItemExchangeGoodViewHolder(view: View): RecyclerView.ViewHolder(view) {

    companion object {
        const val TYPE_CODE = 0x91

        fun create(parent: ViewGroup): ItemExchangeGoodViewHolder {
            val context = parent.context
            return ItemExchangeGoodViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_exchange_good, parent, false)
            )
        }
    }

    val tvStoreName = itemView.findViewById<TextView>(R.id.tvStoreName)
    val tvState = itemView.findViewById<TextView>(R.id.tvState)
    val tvSum = itemView.findViewById<TextView>(R.id.tvSum)
    val tvAmount = itemView.findViewById<TextView>(R.id.tvCoinsAmount)
    val goodsView = itemView.findViewById<RecyclerView>(R.id.goodsView)


    /**
     * Sets only the color of the status text: UN_VERIFY gets one color and every other state gets
     * the other, so each bind resets the color of a recycled row.
     */
    private fun updateState(writeOffStatus: Int) {
        when(ExchangeState.getState(writeOffStatus)) {
            ExchangeState.UN_VERIFY -> {
                tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF5E03")))
            }
            else -> tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
        }
    }

    fun bind(bean: ExchangeGood?, onItemClickListener: () -> Unit) {
        // A null bean leaves every view showing whatever it showed before.
        bean?.let {
            tvStoreName.text = it.orgName
            tvState.text = it.writeOffStatusName
            // A missing status is passed on as -1 before the state lookup.
            updateState(it.writeOffStatus ?: -1)
            tvSum.text = itemView.context.getString(R.string.comm_total_num, it.goodsNum.toString())
            tvAmount.text = it.coinsAmount.toString()
            // With a null or empty goods list, the nested list's layout manager and adapter are
            // not touched.
            if (!it.exchangeGoodsList.isNullOrEmpty()) {
                val layoutManager = LinearLayoutManager(itemView.context)
                goodsView?.layoutManager = layoutManager
                val infoList = it.exchangeGoodsList ?: ArrayList<ExchangeGoodInfo>()
                ExchangeGoodInfoAdapter(infoList).apply {
                    goodsView.adapter = this
                    // Any item click in the nested list calls the callback without saying which
                    // item was clicked.
                    setOnItemClickListener{
                        onItemClickListener()
                    }
                }
            }
        }
    }
}
