/*
 * Builds tag views for a FlowLayout from FiltraceKindBean items: each getView call inflates a
 * fresh icon-and-text item, sets the normal icon and text, then switches to the selected icon,
 * background and blue text when the bean's isCheck flag is set.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagAdapter

class FilterTagAdapter(
        internal var mContext: Context,
        internal var viewBeanList: List<FiltraceKindBean>
) : TagAdapter<FiltraceKindBean>(viewBeanList) {


    override fun getView(parent: FlowLayout, position: Int, filtraceKindBean: FiltraceKindBean): View {
        // Inflated with a null parent, so no layout params from a root are applied here.
        val linearLayout = LayoutInflater.from(mContext).inflate(R.layout.view_filtrace_item, null, false) as LinearLayout
        // The unselected icon is set first and is overwritten below when the item is checked.
        linearLayout.findViewById<ImageView>(R.id.iv).setImageResource(viewBeanList[position].resourceId)
        linearLayout.findViewById<TextView>(R.id.tv).text = filtraceKindBean.text
        // Only this branch changes background and colour, and an unchecked item keeps the layout's
        // defaults because every call inflates a new view.
        if (viewBeanList[position].isCheck) {
            linearLayout.findViewById<ImageView>(R.id.iv).setImageResource(viewBeanList[position].resourceIdSelect)
            linearLayout.findViewById<View>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
            linearLayout.findViewById<TextView>(R.id.tv).setTextColor(mContext.resources.getColor(R.color.txt_color_blue))
        }
        return linearLayout
    }

    internal class ViewHolder {
        var iv: ImageView? = null
        var tv: TextView? = null
        var view: View? = null
    }
}
