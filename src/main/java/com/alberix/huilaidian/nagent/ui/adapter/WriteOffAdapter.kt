/*
 * Binds WriteOff items through ListAdapter, which diffs each submitted list using
 * WriteOffDiffUtil. Row clicks are forwarded to an optional listener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff

class WriteOffAdapter : ListAdapter<WriteOff, ItemWriteOffViewHolder>(WriteOffDiffUtil()) {

    private var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ItemWriteOffViewHolder, position: Int) {
        val bean = getItem(position)
        holder.bind(bean)

        // The listener is set again on every bind and captures the item and position at that
        // moment. With no listener set, clicks do nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, bean, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemWriteOffViewHolder =
        ItemWriteOffViewHolder.create(parent)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, data: WriteOff?, position: Int)
    }

}
