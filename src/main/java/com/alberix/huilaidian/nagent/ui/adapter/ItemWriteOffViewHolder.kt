/*
 * Shows one write-off record in a RecyclerView row. create inflates the row layout, and bind
 * copies the customer name, phone, status text, appointment time and business name from a
 * WriteOff. Text colors depend on the status: updateState colors the status text first, and then
 * bind applies the LOSE rule, which can override that color.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus

class ItemWriteOffViewHolder(view: View): RecyclerView.ViewHolder(view) {

    companion object {
        const val TYPE_CODE = 0x91

        fun create(parent: ViewGroup): ItemWriteOffViewHolder {
            val context = parent.context
            return ItemWriteOffViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_write_off, parent, false)
            )
        }
    }

    var tvName = itemView.findViewById<TextView>(R.id.tvName)
    var tvPhone = itemView.findViewById<TextView>(R.id.tvPhone)
    var tvState = itemView.findViewById<TextView>(R.id.tvWriteOffState)
    var tvTime = itemView.findViewById<TextView>(R.id.tvCreateTime)
    var tvType = itemView.findViewById<TextView>(R.id.tvBusinessType)


    /**
     * UN_VERIFY gets one color and every other status gets another; for LOSE, bind overwrites this
     * color afterwards.
     */
    private fun updateState(writeOffStatus: Int) {
        when(WriteOffStatus.getState(writeOffStatus)) {
            WriteOffStatus.UN_VERIFY -> {
                tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF5E03")))
            }
            else -> tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
        }
    }

    fun bind(bean: WriteOff?) {
        bean?.let {
            tvName.text = it.customerName
            tvPhone.text = it.customerPhone
            // Must run before the LOSE check below, which recolors the status text; run later, it
            // would undo that override.
            updateState(it.writeOffStatus)
            tvState.text = it.writeOffStatusName
            tvTime.text = it.appointmentTime
            tvType.text = it.businessName
            val colorText: ColorStateList
            // Example: a LOSE record gets one color on all five text views. Any other status gets
            // one color on name and phone and another on time and type, and keeps the status color
            // from updateState.
            if (it.writeOffStatus == WriteOffStatus.LOSE.code) {
                colorText = ColorStateList.valueOf(Color.parseColor("#C4C4C4"))
                tvState.setTextColor(colorText)
                tvName.setTextColor(colorText)
                tvPhone.setTextColor(colorText)
            } else {
                // Both branches set every color, so a recycled row that last showed a LOSE record
                // gets its normal colors back.
                val nameColor = ColorStateList.valueOf(Color.parseColor("#333333"))
                tvName.setTextColor(nameColor)
                tvPhone.setTextColor(nameColor)
                colorText = ColorStateList.valueOf(Color.parseColor("#818181"))
            }
            tvTime.setTextColor(colorText)
            tvType.setTextColor(colorText)
        }

    }
}
