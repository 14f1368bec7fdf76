/*
 * Binds one exchange-goods record into a RecyclerView row: create inflates the row layout without
 * attaching it to the parent, and bind fills the goods image, name, coin amount and quantity from
 * an ExchangeGoodInfo.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo

class ExchangeGoodHolder(var view: View) : RecyclerView.ViewHolder(view) {

    val imgGood = itemView.findViewById<ImageView>(R.id.goodImage)
    val tvGoodname = itemView.findViewById<TextView>(R.id.tvGoodName)
    val tvCoins = itemView.findViewById<TextView>(R.id.tvCoins)
    val tvSum = itemView.findViewById<TextView>(R.id.tvNum)

    fun bind(bean: ExchangeGoodInfo?) {
        // With a null bean nothing is set, so a recycled row keeps the previous item's image and
        // text.
        bean?.let {
            // A null filePath is passed to Glide as an empty string, and any failed load shows
            // ic_good_default.
            Glide.with(view.context).load(it.filePath ?: "").error(R.drawable.ic_good_default).into(imgGood)
            tvGoodname.text = it.goodsName
            tvCoins.text = it.coinsAmount
            // The quantity gets an x prefix, e.g. numbers 3 shows "x3".
            tvSum.text = "x${it.numbers}"
        }

    }

    companion object {
        const val TYPE_CODE = 0x1006
        fun create(parent: ViewGroup): ExchangeGoodHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_good_detail, parent, false)
            return ExchangeGoodHolder(view)
        }
    }
}
