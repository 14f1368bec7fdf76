/*
 * Renders allotment records, one row per AllotInfo, with type, status, partner name, count, time
 * and batch number. Type and status codes become display names through the AllotType and
 * Constants.AllotStatus lookups. The status text colour is picked by matching the same status code
 * against DEALING, RECEIVE and REJECT. Rows are recycled through a ViewHolder kept in each view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo

class EquipAllotRecodeAdapter(context: Context, list: List<AllotInfo>) : AbstractBaseAdapter<AllotInfo>(context, list) {


    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view
        var holder: ViewHolder
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_ter_allot_back, null)
            holder = ViewHolder()
            holder.allotState = view!!.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_allot_state)
            holder.allotType = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_allot_type)
            holder.name = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_name)
            holder.count = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_terminal_count)
            holder.time = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_time)
            holder.tvBatchNo = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_allot_batch_no)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val item = getItem(i)
        // A null type or status code is handed to the lookup as an empty string rather than as
        // null.
        holder.allotType?.text = AllotType.getNameByCode(item!!.allotType?:"")
        holder.allotState?.text = Constants.AllotStatus.getNameByCode(item!!.allotStatus?:"")
        holder.name?.text = item!!.partnerName
        // Count, time and batch number are shown exactly as the record holds them, with no
        // formatting.
        holder.count?.text = item!!.allotNum
        holder.time?.text = item!!.allotTime
        holder.tvBatchNo?.text = item!!.allotBatchNo

        // Calling equals on the constant's code lets a null allotStatus match none of the branches
        // instead of throwing. Dealing uses the normal text colour, receive uses blue and reject
        // uses the error colour.
        if(Constants.AllotStatus.DEALING.code.equals(item!!.allotStatus)){
            holder.allotState?.setTextColor(mContext.resources.getColor(R.color.txt_color_normal))
        }else if(Constants.AllotStatus.RECEIVE.code.equals(item!!.allotStatus)){
            holder!!.allotState?.setTextColor(mContext.resources.getColor(R.color.txt_color_blue))
        }else if(Constants.AllotStatus.REJECT.code.equals(item!!.allotStatus)){
            holder!!.allotState?.setTextColor(mContext.resources.getColor(R.color.txt_color_error))
        }

        return view
    }

    internal inner class ViewHolder {
        var name: TextView? = null
        var count: TextView? = null
        var allotType: TextView? = null
        var time: TextView? = null
        var allotState: TextView? = null
        var tvBatchNo: TextView? = null
    }
}
