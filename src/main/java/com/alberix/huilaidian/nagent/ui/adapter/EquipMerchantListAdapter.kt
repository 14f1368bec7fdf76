/*
 * Shows merchants in a RecyclerView ListAdapter, with MrchDiffCallback computing list changes.
 * Each row shows the merchant's name, phone number and store address. A row click reports the
 * row's position to a single position listener, which either the property or the setter can
 * replace.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

class EquipMerchantListAdapter :
    ListAdapter<MrchantBean, MrchListViewHolder>(MrchDiffCallback()) {

    /**
     * Starts as a no-op, so clicks do nothing until a listener is set.
     */
    private var mItemClickListener: (position: Int) -> Unit = {}

    override fun onBindViewHolder(holder: MrchListViewHolder, position: Int) {
        val infoBean = getItem(position)
        holder.tvName.text = infoBean.mrchName
        holder.tvPhone.text = infoBean.mrchPhoneNo
        holder.tvAddress.text = infoBean.storeAddress
        // The click reads adapterPosition when the click happens, so the position stays current
        // after items move.
        holder.itemView.setOnClickListener { mItemClickListener(holder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MrchListViewHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_equip_req_mrch_list, parent, false)
        return MrchListViewHolder(inflate)
    }

    /**
     * The JvmName accessors give Java callers get/set methods without the usual prefixes.
     */
    var onItemClickListener: (position: Int) -> Unit
        @JvmName("onItemClickListener") get() = mItemClickListener
        @JvmName("onItemClickListener") set(value) {
            mItemClickListener = value
        }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        mItemClickListener = listener
    }
}
