/*
 * Lists device beans in a RecyclerView with RelateDevItemViewHolder rows and passes each click,
 * with its bean and position, to a lambda.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.onClick

class RelateDevAdapter(private val mItems: List<DevBean>?) :
    RecyclerView.Adapter<RelateDevItemViewHolder>() {
    /**
     * Defaults to a lambda that does nothing, so clicks before setOnItemClickListener have no
     * effect and no null check is needed.
     */
    private var onItemClickListener: (bean:DevBean,position:Int) -> Unit={ _,_->
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount() = mItems?.size ?: 0

    override fun onBindViewHolder(viewHolder: RelateDevItemViewHolder, position: Int) {
        // getOrNull gives null for a missing item, and that null goes to bind; a click then sends
        // a new DevBean() instead of null.
        mItems?.getOrNull(position).apply {
            viewHolder.bind(this)
            viewHolder.itemView.onClick {
                onItemClickListener(this ?: DevBean(),position)
            }
        }

    }


    // utility method to load view holder with recycler view parent view and view type param
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RelateDevItemViewHolder {
        return RelateDevItemViewHolder.create(
            parent
        )
    }

    fun setOnItemClickListener(listener: (bean: DevBean, position: Int) -> Unit) {
        onItemClickListener = listener
    }
}
