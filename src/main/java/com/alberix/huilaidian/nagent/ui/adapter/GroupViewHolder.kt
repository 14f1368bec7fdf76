/*
 * Holds the name text and the checkable view of a group row, both looked up once when the holder
 * is built.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.shanhao.huilaidian.ems.nagent.R

class GroupViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName:TextView = itemView.findViewById(R.id.tv_name)
    val tvCheck: CheckedTextView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.tv_check)
}
