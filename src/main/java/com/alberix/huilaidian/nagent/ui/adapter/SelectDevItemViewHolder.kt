/*
 * Holds one row of the device selection list: init looks up the name, serial and background views
 * once, and bind fills them from a DevBean, giving selected beans a blue-stroked background and
 * others a white one.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean

class SelectDevItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dvTypeName: TextView
    private val dvSN: TextView
    private val lineBg: View

    init {
        dvTypeName = itemView.findViewById(R.id.itemDevTypeName)
        dvSN = itemView.findViewById(R.id.itemDevSn)
        lineBg = itemView.findViewById(R.id.line_bg)
    }

    fun bind(bean: DevBean?) {
        bean?.let {
            // A null alias or serial becomes empty text, so a recycled row does not keep the last
            // item's values.
            dvTypeName.text = bean.aliasName ?: ""
            dvSN.text = bean.deviceCsn ?: ""
            if (bean.isSelect) {
                lineBg.setBackgroundResource(R.drawable.shape_bg_main_blue_stroke_radius_4)
            } else {
                lineBg.setBackgroundResource(R.drawable.shape_bg_white_radius_4)
            }
        }
    }

    companion object {
        const val TYPE_CODE = 0x83
        fun create(parent: ViewGroup): SelectDevItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_select_dev_item, parent, false)
            return SelectDevItemViewHolder(view)
        }
    }
}
