/*
 * Finds a bill row's views once, when the holder is made. The fields are internal, so code in the
 * same module can fill them without repeating the lookups. The row holds a main area, a pay area,
 * four text fields and a pay button.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R

class BillListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    internal val llMainContent: View = itemView.findViewById(R.id.ll_main_content)
    internal val llPayContent: View = itemView.findViewById(R.id.ll_pay_content)
    /**
     * The name and time views resolve their ids through a separate R class.
     */
    internal val tvName: TextView = itemView.findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_name)
    internal val tvPhone: TextView = itemView.findViewById(R.id.tv_phone)
    internal val tvTime: TextView = itemView.findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_time)
    internal val tvState: TextView = itemView.findViewById(R.id.tv_state)
    internal val btnPay: TextView = itemView.findViewById(R.id.btn_pay)
}
