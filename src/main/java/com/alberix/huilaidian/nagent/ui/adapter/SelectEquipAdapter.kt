/*
 * Builds equipment rows: getView reuses a passed-in row when there is one, otherwise it inflates
 * the layout and caches its three child views in a ViewHolder stored as the row's tag, then writes
 * the item's model name and serial.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class SelectEquipAdapter(context: Context, list: List<EquipBean>) :
        AbstractBaseAdapter<EquipBean>(context, list) {
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val holder: ViewHolder
        var convertView = convertView
        // Only a freshly inflated row looks up its views; a reused row reads the holder back from
        // its tag, so both branches must agree on the tag type.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_equip_allot, null)
            holder = ViewHolder()
            holder.tvSN = convertView.findViewById(R.id.tv_sn)
            holder.img = convertView.findViewById(R.id.img_select)
            holder.tvType = convertView.findViewById(R.id.tv_type)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.tvType!!.text = item.modelName
        holder.tvSN!!.text = item.equipCsn
        // The icon is the same for every item and does not depend on position.
        holder.img!!.setImageResource(R.mipmap.select_delete)
        return convertView!!
    }

    inner class ViewHolder {
        var tvSN: TextView? = null
        var tvType: TextView? = null
        var img: ImageView? = null
    }
}
