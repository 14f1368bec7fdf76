/*
 * Binds a fixed list of image entries to RecyclerView rows, each inflated from the additional-item
 * layout and filled by AdditionalHolder. Item lookup and count read the constructor's menus list,
 * not the list that ListAdapter manages, so rows reflect menus rather than anything passed to
 * submitList. A tap on a row's image or its close control calls whichever lambda was last set;
 * both default to no-ops.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.nagent.R

class AdditionalAdapter<M : ImageBean>(val menus: List<M>, val fragment: Context) :
    ListAdapter<ImageBean, AdditionalHolder>(DIFF_CALLBACK()) {
    private var mItemClickListener: (M) -> Unit = {}
    private var mItemCloseListener: (M) -> Unit = {}
    override fun getItem(position: Int): M {
        return menus[position]
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(holder: AdditionalHolder, position: Int) {
        val item = getItem(position)
        holder.setMenu(item, fragment)
        // The lambdas read the listener fields at tap time, not at bind time, so a listener set
        // after binding still applies.
        holder.itemImage.setImageClickListener { mItemClickListener(item) }
        holder.itemImage.setImageCloseClickListener { mItemCloseListener(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_additional_item,
            parent,
            false
        )
        return AdditionalHolder(inflate)
    }

    fun setOnItemClickListener(listener: (M) -> Unit) {
        mItemClickListener = listener
    }

    fun setOnItemCloseListener(listener: (M) -> Unit) {
        mItemCloseListener = listener
    }
}
