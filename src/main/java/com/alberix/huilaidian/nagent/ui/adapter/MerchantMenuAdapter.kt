/*
 * Shows a list of merchant menu items in a RecyclerView, leaving row creation and binding to
 * MerchantMenuViewHolder, and forwards row taps with the item and its position to one listener set
 * through setOnItemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.util.onClick

/**
 * 我要入网与我的入网
 */
class MerchantMenuAdapter(
    private val mItems: List<MainMenuItem>
)
    : RecyclerView.Adapter<MerchantMenuViewHolder>() {
    /**
     * Defaults to a no-op; because the click lambda reads this field at tap time, replacing the
     * listener later also affects rows already bound.
     */
    private var onItemClickListener:(MainMenuItem, Int) -> Unit  = { _, _ -> }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(viewHolder: MerchantMenuViewHolder, position: Int) {
        val item = mItems[position]
        viewHolder.bind(item)
        viewHolder.itemView.onClick{
            // Passes the item together with the position captured when the row was bound.
            onItemClickListener.invoke(item, position)
        }
    }

    fun setOnItemClickListener(listener: (MainMenuItem, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MerchantMenuViewHolder {
        return MerchantMenuViewHolder.create(parent)
    }
}
