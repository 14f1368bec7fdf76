/*
 * Shows equipment rows read-only, using the same row layout as the selectable allot list but with
 * the selection icon hidden, so each row shows only model name and serial number. getView inflates
 * a row only when no recycled view is passed and otherwise takes the ViewHolder from the view's
 * tag.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class EquipAllotDetailAdapter(context: Context, list: MutableList<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {


    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view
        var holder: ViewHolder
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_equip_allot, null)
            holder = ViewHolder()
            holder.tvSN = view!!.findViewById(R.id.tv_sn)
            holder.img = view.findViewById(R.id.img_select)
            holder.tvType = view.findViewById(R.id.tv_type)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val item = getItem(i)
        // Hidden on every bind, recycled rows included; the !! calls assume the layout holds all
        // three views.
        holder.img!!.visibility = View.GONE
        holder.tvType!!.text = item.modelName
        holder.tvSN!!.text = item.equipCsn
        return view
    }

    internal inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }
}
