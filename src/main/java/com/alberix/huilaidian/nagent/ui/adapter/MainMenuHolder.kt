/*
 * Holds the name text, icon image and root view of one main-menu row, looked up once when the
 * holder is built so each bind needs no further view searches.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.shanhao.huilaidian.ems.nagent.R

class MainMenuHolder(view: View) : RecyclerView.ViewHolder(view) {
    var textView: TextView
    var imageView: ImageView
    var view: View

    init {
        this.view = view
        this.textView = view.findViewById(R.id.tv_name) as TextView
        this.imageView = view.findViewById(com.alberix.huilaidian.nagent.R.id.iv_icon) as ImageView
    }
}
