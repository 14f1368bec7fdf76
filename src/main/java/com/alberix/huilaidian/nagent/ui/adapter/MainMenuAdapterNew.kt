/*
 * Shows a fixed list of main-menu items in a RecyclerView, filling each row with one item's name
 * and icon resource, and forwards row taps to a single listener set through
 * setOnItemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.util.onClick

class MainMenuAdapterNew(
    private val mItems: List<MainMenuItem>
)
    : RecyclerView.Adapter<MainMenuHolder>() {
    /**
     * Starts as a no-op, so taps before a listener is set do nothing; the click lambda reads this
     * field at tap time, so a listener set after binding still applies.
     */
    private var onItemClickListener:(MainMenuItem, Int) -> Unit  = { _, _ -> }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(viewHolder: MainMenuHolder, position: Int) {
        val item = mItems[position]
        val name = item.name
        viewHolder.textView.text = name

        viewHolder.imageView.setImageResource(item.icon)

        // The position handed on is the one captured when this row was bound.
        viewHolder.view.onClick{
            onItemClickListener.invoke(item, position)
        }
    }

    fun setOnItemClickListener(listener: (MainMenuItem, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MainMenuHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_main_menu_new, parent, false)
        return MainMenuHolder(view)
    }
}
