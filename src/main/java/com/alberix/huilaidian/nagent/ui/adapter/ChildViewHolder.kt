/*
 * Holds a child row's description text and image, both found once when the holder is made.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R

class ChildViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
    val ivImage: ImageView = itemView.findViewById(R.id.iv_image)
}
