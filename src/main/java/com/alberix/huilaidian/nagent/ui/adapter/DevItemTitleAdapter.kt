/*
 * Shows one DevBeanTitle as a single-row linear section, binding the same title at any position.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.nagent.ui.bean.DevBeanTitle

class DevItemTitleAdapter(val devTitle: DevBeanTitle) :
    DelegateAdapter.Adapter<DevItemTitleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevItemTitleViewHolder {
        return DevItemTitleViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: DevItemTitleViewHolder, position: Int) {
        holder.bind(devTitle)
    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    /**
     * Fixed at one row, whatever values the title holds.
     */
    override fun getItemCount(): Int = 1
}
