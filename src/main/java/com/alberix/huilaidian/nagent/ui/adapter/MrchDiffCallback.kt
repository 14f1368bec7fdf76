/*
 * Tells DiffUtil how to match and compare MrchantBean entries when a list is updated.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

class MrchDiffCallback:DiffUtil.ItemCallback<MrchantBean>(){
    override fun areItemsTheSame(oldItem: MrchantBean, newItem: MrchantBean): Boolean {
        // Identity, not equality: an equal bean that is a new instance counts as a different item,
        // so DiffUtil removes and inserts it rather than updating it.
        return oldItem===newItem
    }

    override fun areContentsTheSame(oldItem: MrchantBean, newItem: MrchantBean): Boolean {
        return oldItem==newItem
    }
}
