/*
 * Binds a fixed list of DevBean to rows built by SelectDevItemViewHolder and passes each row tap
 * to the listener set through setOnItemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.onClick

class SelectDevAdapter(private val mItems: List<DevBean>) :
    RecyclerView.Adapter<SelectDevItemViewHolder>() {

    /**
     * Defaults to a no-op, so taps made before a listener is set do nothing.
     */
    private var onItemClickListener: (bean: DevBean, position: Int) -> Unit = { _, _ -> }
    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(viewHolder: SelectDevItemViewHolder, position: Int) {
        val bean = mItems[position]
        viewHolder.bind(bean)
        // The handler captures the bean and position as they were at this bind.
        viewHolder.itemView.onClick {
            onItemClickListener.invoke(bean, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDevItemViewHolder {
        return SelectDevItemViewHolder.create(parent)
    }

    fun setOnItemClickListener(listener: (bean: DevBean, position: Int) -> Unit) {
        onItemClickListener = listener
    }
}
