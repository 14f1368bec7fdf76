/*
 * A single menu row in a RecyclerView: create inflates the row layout for a parent, and bind fills
 * the row's name text and icon from a MainMenuItem.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.shanhao.huilaidian.ems.nagent.R

class MerchantMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var textView:TextView = itemView.findViewById(R.id.tv_name)
    var imageView:ImageView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.iv_icon)

    /**
     * A null item leaves both views untouched, so a recycled holder keeps the text and image of
     * the row it showed before.
     */
    fun bind(bean: MainMenuItem?){
        bean?.apply {
            textView.text = name
            imageView.setImageResource(icon)
        }
    }

    companion object{
        const val TYPE_CODE = 0x86
        /**
         * Passing false for attachToRoot lets the RecyclerView attach and detach the row itself.
         */
        fun create(parent: ViewGroup): MerchantMenuViewHolder{
            return MerchantMenuViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    com.alberix.huilaidian.nagent.R.layout.item_merchant_info_menu,
                    parent,
                    false
                )
            )
        }
    }
}
