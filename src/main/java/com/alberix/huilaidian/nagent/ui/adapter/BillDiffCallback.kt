/*
 * Tells DiffUtil how to match and compare BillItem entries when a bill list is updated.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

class BillDiffCallback: DiffUtil.ItemCallback<BillItem>() {
    override fun areItemsTheSame(oldItem: BillItem, newItem: BillItem): Boolean {
        // Items count as the same only when they are the same object instance. Equal values alone
        // do not match.
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: BillItem, newItem: BillItem): Boolean {
        // The display is redrawn only if the name, phone, time or state differs.
        return oldItem.getName() == newItem.getName() && oldItem.getPhone() == newItem.getPhone() && oldItem.getTime() == newItem.getTime() && oldItem.getState() == newItem.getState()
    }
}
