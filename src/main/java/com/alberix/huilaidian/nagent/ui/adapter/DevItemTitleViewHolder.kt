/*
 * Inflates the device title row and fills its type name and a bind-count text, built from the
 * comm_bind_num string with bindSum and devSum.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBeanTitle

class DevItemTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val tvDevTypeName = itemView.findViewById<TextView>(R.id.tvDevTypeName)
    private val tvBind = itemView.findViewById<TextView>(R.id.tvBindNum)

    companion object {
        const val TYPE_CODE = 100 + 29

        fun create(parent: ViewGroup): DevItemTitleViewHolder {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_device_title, parent, false)
                .let {
                    DevItemTitleViewHolder(it)
                }
        }
    }

    /**
     * A null bean changes nothing, so a recycled row keeps its earlier text.
     */
    fun bind(bean: DevBeanTitle?) {
        bean?.let {
            tvDevTypeName.text = it.devTypeName
            // Arguments go in the order bindSum, then devSum; the string's placeholders decide
            // where each appears.
            tvBind.text = itemView.context.getString(R.string.comm_bind_num, it.bindSum, it.devSum)
        }
    }
}
