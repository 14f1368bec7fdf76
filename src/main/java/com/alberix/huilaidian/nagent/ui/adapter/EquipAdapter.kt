/*
 * Shows equipment rows with the model name and the unique equipment code, keeping each row's views
 * in a holder on the view tag.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class EquipAdapter(context: Context, list: List<EquipBean>) : AbstractBaseAdapter<EquipBean>(context, list) {
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val holder: ViewHolder
        var view = view
        // A recycled row reuses the holder stored on its tag, and only a new row is inflated and
        // looked up.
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
        val equipBean = getItem(i)
        holder.tvType!!.text = equipBean.modelName
        holder.tvSN!!.text = equipBean.equipCsn
        // The selection image is hidden on every row, new or recycled, so no row of this adapter
        // shows it.
        holder.img!!.visibility = View.GONE
        return view
    }

    inner class ViewHolder {
        var tvSN: TextView? = null             //设备唯一标示
        var tvType: TextView? = null           //设备类型
        var img: ImageView? = null
    }
}
