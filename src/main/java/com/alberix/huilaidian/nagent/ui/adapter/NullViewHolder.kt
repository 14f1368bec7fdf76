/*
 * A ViewHolder that adds nothing to the view it wraps.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NullViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
