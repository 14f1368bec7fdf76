/*
 * Shows a list of DevBean items as a two-column grid section for a vlayout DelegateAdapter,
 * working from its own copy of the list passed in. Each bound cell gets a click handler that
 * passes that cell's bean to onItemClick. onItemClick does nothing until setOnItemClickListener
 * replaces it, and only clicks after that reach the new handler.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.onClick

class DevItemAdapter<T : DevBean>(val context: Context, data: List<T>) :
    DelegateAdapter.Adapter<DevItemViewHolder>() {

    /**
     * New list filled in init, so later adds or removes on the caller's list do not change what is
     * shown.
     */
    val mData = mutableListOf<T>()

    companion object {
        private const val SPAN_COUNT = 2
    }

    init {
        mData.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevItemViewHolder {
        return DevItemViewHolder.create(parent)
    }

    override fun getItemCount(): Int = mData.size

    override fun getItemViewType(position: Int): Int = DevItemViewHolder.TYPE_CODE

    /**
     * Sizes are converted from dp to pixels and truncated, e.g. 15dp at density 2.0 gives 30 px
     * and 13dp at 1.5 gives 19 px.
     */
    override fun onCreateLayoutHelper(): GridLayoutHelper {

        val horizontalGap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            13F, context.resources.displayMetrics
        ).toInt()
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15F, context.resources.displayMetrics
        ).toInt()

        // vertical gap equals the padding, horizontal gap is narrower
        return GridLayoutHelper(SPAN_COUNT, itemCount, padding, horizontalGap).apply {
            setPaddingTop(padding)
            setPaddingLeft(padding)
            setPaddingRight(padding)
            setPaddingBottom(padding)
            setBgColor(context.resources.getColor(R.color.white))
            setAutoExpand(false)
        }
    }

    var onItemClick: (T?) -> Unit = {}

    override fun onBindViewHolder(holder: DevItemViewHolder, position: Int) {
        // getOrNull gives null for a position past the list end; bind then hides the cell, and a
        // click still passes null.
        val devBean = mData.getOrNull(position)
        holder.itemView.onClick {
            onItemClick(devBean)
        }

        holder.bind(devBean)
    }

    fun setOnItemClickListener(onItemClick: (T?) -> Unit) {
        this.onItemClick = onItemClick
    }

}
