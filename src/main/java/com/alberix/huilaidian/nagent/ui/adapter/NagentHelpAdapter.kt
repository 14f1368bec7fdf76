/*
 * Presents help topics as an accordion in a RecyclerView: each HelpGroupBean is a header row, and
 * the group last tapped can open to show its HelpChildBean rows beneath it. getItemCount and
 * getPositionItem flatten the groups into adapter positions, getItemViewType picks a row type from
 * the item found there, and onCreateViewHolder and onBindViewHolder build and fill the matching
 * holder. Tapping a header updates the checked flags and mCheckedGroup, then redraws the whole
 * list.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R

class NagentHelpAdapter(val mData: List<HelpGroupBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_NULL = 0
        const val TYPE_GROUP = 1
        const val TYPE_CHILD = 2
    }

    private var mCheckedGroup: HelpGroupBean? = null

    override fun getItemCount(): Int {
        // Counts every group plus the children of mCheckedGroup only, whether or not it is still
        // checked; e.g. groups A (2 children) and B (3 children) with B open give 2 + 3 = 5. If B
        // is then collapsed the count stays 5, while getPositionItem maps positions 2 to 4 to
        // null, so they render as hidden TYPE_NULL rows.
        var count = mData.size
        for (group in mData) {
            if (mCheckedGroup == group) {
                count += group.childs.size
            }
        }
        System.out.println("NagentHelpAdapter.getItemCount == $count")
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Looking up as Any lets the when below test the real type; a null result, past the last
        // visible group or child, falls through to TYPE_NULL.
        val bean = getPositionItem<Any>(position)
        return when (bean) {
            is HelpGroupBean -> TYPE_GROUP
            is HelpChildBean -> TYPE_CHILD
            else -> TYPE_NULL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            //组item
            getPositionItem<HelpGroupBean>(position)?.let { group ->
                holder.tvName.text = group.name
                holder.tvCheck.isChecked = group.checked
                holder.itemView.setOnClickListener {
                    // Tapping the open group toggles it; tapping another group unchecks the
                    // previous mCheckedGroup and checks this one.
                    group.checked = if (mCheckedGroup == group) !group.checked else {
                        mCheckedGroup?.let {
                            it.checked = false
                        }
                        true
                    }
                    mCheckedGroup = group
                    // A full refresh is needed because opening or closing a group shifts the
                    // position of every row after it.
                    notifyDataSetChanged()
                }
            }
        } else if (holder is ChildViewHolder) {
            //子item
            getPositionItem<HelpChildBean>(position)?.let { child ->
                holder.tvDesc.text = Html.fromHtml(child.desc)
                holder.ivImage.setImageResource(child.resId)
            }
        } else if (holder is NullViewHolder) {
            //占位item
            holder.itemView.visibility = ViewGroup.GONE
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            TYPE_NULL -> {
                // A bare TextView is enough, since onBindViewHolder hides it with GONE.
                holder = NullViewHolder(TextView(parent.context))
            }
            TYPE_GROUP -> {
                holder = GroupViewHolder(inflater.inflate(R.layout.adapter_nagent_help_item_group, parent, false))
            }
            TYPE_CHILD -> {
                holder = ChildViewHolder(inflater.inflate(R.layout.adapter_nagent_help_item_child, parent, false))
            }
        }
        // getItemViewType returns only these three types, so one branch always assigns holder.
        return holder!!
    }

    // Maps a flat adapter position onto a group or, for expanded groups, one of its children
    private fun <T> getPositionItem(position: Int): T? {
        // offset is the flat position under test: each group takes one slot, followed by one slot
        // per child when that group is checked.
        var offset = 0
        for (group in mData) {
            if (offset == position) {
                return group as T
            }
            offset++
            if (group.checked) {
                for (child in group.childs) {
                    if (offset == position) {
                        return child as T
                    }
                    offset++
                }
            }
        }
        // The position lies past every group and open child.
        return null
    }
}
