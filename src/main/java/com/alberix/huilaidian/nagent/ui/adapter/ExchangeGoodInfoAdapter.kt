/*
 * Feeds a mutable list of ExchangeGoodInfo into ExchangeGoodHolder rows and reports a tap on any
 * row through one shared no-argument callback, so the listener cannot tell which item was tapped.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo
import com.alberix.huilaidian.nagent.util.onClick

class ExchangeGoodInfoAdapter(private val mItems: MutableList<ExchangeGoodInfo>) : RecyclerView.Adapter<ExchangeGoodHolder>() {

    var onItemClickListener : ()->Unit = {}

    /**
     * The explicit JVM name keeps this method from clashing with the setter generated for the
     * public onItemClickListener property.
     */
    @JvmName("setOnItemClickListenerFun")
    fun setOnItemClickListener(listener: () -> Unit) {
        onItemClickListener = listener
    }
    override fun getItemCount() = mItems.size

    override fun onBindViewHolder(viewHolder: ExchangeGoodHolder, position: Int) {
        viewHolder.bind(mItems[position])
        // The lambda reads the property at tap time, so a listener set after binding still
        // applies.
        viewHolder.view.onClick {
            onItemClickListener.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangeGoodHolder {
        return ExchangeGoodHolder.create(parent)
    }
}
