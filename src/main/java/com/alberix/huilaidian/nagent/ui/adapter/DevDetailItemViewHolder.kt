/*
 * Shows one related device as a label and value pair. create inflates the row layout and wraps it.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.RelateDevice
import com.alberix.huilaidian.nagent.ui.widget.ItemTextView

class DevDetailItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val item: ItemTextView = itemView.findViewById(R.id.item)

    /**
     * A null bean leaves the row untouched, so a recycled row keeps its previous text.
     */
    fun bind(bean: RelateDevice?) {
        if (bean != null) {
            // Null fields become empty text, so a product name "A" with no type shows as "A"
            // followed by the full-width colon.
            item.setNameText("${bean.relateProdName ?: ""}：${bean.relateDeviceType ?: ""}")
            item.setValueText(bean.relateDeviceCsn ?: "")
        }
    }


    companion object {
        const val TYPE_CODE = 130
        fun create(parent: ViewGroup): DevDetailItemViewHolder {
            // The row is inflated against the parent for its layout params but is not attached,
            // because RecyclerView attaches it itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_dev_detail_item, parent, false)
            return DevDetailItemViewHolder(view)
        }
    }


}
