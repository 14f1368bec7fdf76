/*
 * Shows one DevBean as a RecyclerView row: create inflates the row layout, and bind sets the row's
 * background and text color from the bean's isSelect flag and then writes its name and serial.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean

class RelateDevItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val lineBg = itemView.findViewById<LinearLayout>(R.id.line_bg)
    private val tvValue = itemView.findViewById<TextView>(R.id.tvValue)
    /**
     * A null bean leaves the views as they were, so a recycled row keeps the previous item's look
     * and text.
     */
    fun bind(bean: DevBean?) {
        bean?.let {
            if(bean.isSelect){
                lineBg.setBackgroundResource(R.drawable.shape_relate_dev_item_select)
                tvValue.setTextColor(ColorStateList.valueOf(itemView.context.getColor(R.color.txt_color_blue)))
            }else{
                lineBg.setBackgroundResource(R.drawable.shape_relate_dev_item_normal)
                tvValue.setTextColor(ColorStateList.valueOf(itemView.context.getColor(R.color.txt_color_hint)))
            }
            // Joins eqmName and deviceCsn with a full-width colon, so name A and serial 123 show
            // as A：123.
            tvValue.text = bean.eqmName+"："+bean.deviceCsn
        }
    }

    companion object {
        const val TYPE_CODE = 0x84
        fun create(parent: ViewGroup): RelateDevItemViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself, while passing
            // the parent still lets the XML's layout params apply.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_relate_dev_item, parent, false)
            return RelateDevItemViewHolder(view)
        }
    }
}
