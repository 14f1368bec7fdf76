/*
 * Binds bill rows in a RecyclerView through ListAdapter, which diffs submitted lists with
 * BillDiffCallback so only changed rows rebind. Each row shows the name, phone, time and state
 * description. The state decides whether an action button appears and what it reads. Clicks on the
 * row body and on that button go to caller-supplied callbacks as adapter positions.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R

class MainBillListAdapter : ListAdapter<BillItem, BillListViewHolder>(BillDiffCallback()) {

    /**
     * Both default to no-ops, so a click before a setter is called does nothing. The click
     * handlers read these fields at click time, so a listener set after binding still receives
     * later clicks.
     */
    private var mItemClickListener: (Int) -> Unit = {}
    private var mActionBtnClickListener: (Int) -> Unit = {}

    override fun onBindViewHolder(holder: BillListViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvName.text = item.getName()
        holder.tvPhone.text = item.getPhone()
        holder.tvTime.text = item.getTime()
        holder.tvState.text = item.getState().desc

        // Only awaiting payment and awaiting delivery show the action area, each with its own
        // label. All other states hide it, so a recycled row never keeps a stale button.
        when (item.getState()) {
            BillItemState.AWAIT_PAY -> {
                holder.llPayContent.visibility = View.VISIBLE
                holder.btnPay.text = "前往支付"
            }
            BillItemState.AWAIT_DELIVERY -> {
                holder.llPayContent.visibility = View.VISIBLE
                holder.btnPay.text = "完成交货"
            }
            else -> {
                holder.llPayContent.visibility = View.GONE
            }
        }

        if (item.getState() == BillItemState.AWAIT_PAY || item.getState() == BillItemState.AWAIT_DELIVERY){
            holder.llPayContent.visibility = View.VISIBLE
        }else{
            holder.llPayContent.visibility = View.GONE
        }

        // Listeners receive the holder's current adapter position, read at click time.
        holder.btnPay.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) mActionBtnClickListener(pos)
        }

        holder.llMainContent.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) mItemClickListener(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_bill_list_item,
            parent,
            false
        )
        return BillListViewHolder(view)
    }

    fun setOnActionBtnClickListener(listener: (Int) -> Unit){
        this.mActionBtnClickListener = listener
    }

    fun setOnItemClickListener(listener: (Int) -> Unit ){
        this.mItemClickListener = listener
    }
}
