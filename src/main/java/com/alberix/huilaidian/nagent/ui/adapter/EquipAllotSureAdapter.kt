/*
 * Binds equipment rows into the adapter_equip_allot_sure layout, showing model name and serial
 * number with the selection icon hidden. getView inflates a row only when no recycled view is
 * passed and otherwise reads the ViewHolder from the view's tag.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class EquipAllotSureAdapter(context: Context, list: List<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {


    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view
        var holder: ViewHolder
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_equip_allot_sure, null)
            holder = ViewHolder()
            holder.tvSN = view!!.findViewById(R.id.tv_sn)
            holder.img = view.findViewById(R.id.img_select)
            holder.tvType = view.findViewById(R.id.tv_type)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val item = getItem(i)
        holder.tvType?.text = item.modelName
        holder.tvSN?.text = item.equipCsn
        // Hidden on every bind, recycled rows included; the ?. calls skip any view that
        // findViewById did not find.
        holder.img?.visibility = View.GONE

        return view
    }

    internal inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }
}
