/*
 * Inflates the device grid cell and shows a device's serial text and picture; Glide loads the
 * picture and shows ic_dev_error if the load fails.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean

class DevItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {

        const val TYPE_CODE = 100 + 28

        fun create(parent: ViewGroup): DevItemViewHolder {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_device, parent, false)
                .let {
                    DevItemViewHolder(it)
                }
        }
    }

    val tvSn: TextView = itemView.findViewById<TextView>(R.id.tvSn)
    val img: ImageView = itemView.findViewById<ImageView>(R.id.imgDevType)

    fun bind(bean: DevBean?) {
        // Views are hidden for null and shown again otherwise, since a recycled holder may still
        // be hidden from an earlier null bind.
        if (bean == null) {
            tvSn.visibility = View.GONE
            img.visibility = View.GONE
        } else {
            tvSn.visibility = View.VISIBLE
            img.visibility = View.VISIBLE
            tvSn.text = bean.deviceCsn
            // With no picture no load starts, so img keeps whatever it showed before.
            bean.devicePic?.let {
                Glide.with(itemView.context)
                    .load(it).error(R.drawable.ic_dev_error).into(img)
            }
        }
    }
}
