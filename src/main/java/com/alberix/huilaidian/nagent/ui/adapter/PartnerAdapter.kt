/*
 * Shows AgentInfo entries as rows of the adapter_equip_allot layout, with the agent name in
 * tv_type and the phone number in tv_sn, reusing row views through a ViewHolder stored in the view
 * tag.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo

class PartnerAdapter(context: Context, list: MutableList<AgentInfo?>) : AbstractBaseAdapter<AgentInfo?>(context, list) {

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view =View.inflate(mContext, R.layout.adapter_equip_allot, null)
            holder = ViewHolder()
            holder.tvSN = view.findViewById(R.id.tv_sn)
            holder.img = view.findViewById(R.id.img_select)
            holder.tvType = view.findViewById(R.id.tv_type)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(i)
        // The layout's selection image is not used for agents, so it is hidden on every bind,
        // recycled rows included.
        holder.img!!.visibility = View.GONE
        // The list type allows null entries, but a null entry throws here.
        holder.tvType!!.text = item!!.agentName
        holder.tvSN!!.text = item.agentPhoneNo
        return view
    }

    inner class ViewHolder {
        var tvSN: TextView? = null
        var img: ImageView? = null
        var tvType: TextView? = null
    }

}
