/*
 * Tells DiffUtil that two goods are the same item only when they are the same object instance, and
 * that their contents match when equals holds.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood

class ExchangeGoodDiffUtil:DiffUtil.ItemCallback<ExchangeGood>() {
    override fun areItemsTheSame(oldItem: ExchangeGood, newItem: ExchangeGood): Boolean {
        // A new instance with the same data counts as a different item.
        return oldItem === newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ExchangeGood, newItem: ExchangeGood): Boolean {
        return oldItem == newItem
    }
}
