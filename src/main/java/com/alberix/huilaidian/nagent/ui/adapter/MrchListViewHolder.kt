/*
 * Holds the name, phone and address TextViews of one list row; they are looked up once when the
 * holder is built, so a row can be refilled without repeating findViewById.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.shanhao.huilaidian.ems.nagent.R

class MrchListViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
    internal val tvName: TextView = itemView.findViewById(R.id.tv_name)
    internal val tvPhone: TextView = itemView.findViewById(R.id.tv_phone_no)
    internal val tvAddress: TextView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.tv_address)
}
