/*
 * Binds ExchangeGood items to ItemExchangeGoodViewHolder rows in a ListAdapter diffed by
 * ExchangeGoodDiffUtil. Clicks on the whole row and the callback given to bind both go to one
 * optional listener, with the item and its position.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood

class ExchangeGoodAdapter:ListAdapter<ExchangeGood,ItemExchangeGoodViewHolder>(ExchangeGoodDiffUtil()){

    private var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ItemExchangeGoodViewHolder, position: Int) {
        val bean = getItem(position)
        // The bind callback reports holder.itemView as the view, not the view that was tapped.
        holder.bind(bean){
            onItemClickListener?.onItemClick(holder.itemView,bean,position)
        }
        holder.itemView.setOnClickListener {
            // The position is the one captured at bind time.
            onItemClickListener?.onItemClick(it,bean,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemExchangeGoodViewHolder {
        return ItemExchangeGoodViewHolder.create(parent)

    }

    interface OnItemClickListener{
        fun onItemClick(v:View,data:ExchangeGood?,position:Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
