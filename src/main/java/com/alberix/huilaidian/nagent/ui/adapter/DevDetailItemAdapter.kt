/*
 * Feeds a list of related devices into a vlayout DelegateAdapter section laid out as a simple
 * list. Each position is bound through DevDetailItemViewHolder.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.nagent.trans.RelateDevice

class DevDetailItemAdapter(val data: List<RelateDevice>?) : DelegateAdapter.Adapter<DevDetailItemViewHolder>() {

    override fun onBindViewHolder(holder: DevDetailItemViewHolder, position: Int) {
        // The list is read by position. When data is null, the item count is 0, so this is not
        // reached.
        holder.bind(data?.get(position))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * A null list gives an empty section instead of an error.
     */
    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevDetailItemViewHolder {
        return DevDetailItemViewHolder.create(parent)
    }
}
