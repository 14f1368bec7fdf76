/*
 * Lists merchant entries in a list-view adapter and narrows them by typed text. getView reuses row
 * views through a ViewHolder kept in the view tag and fills store name, status text, merchant name
 * and phone. The filter's performFiltering saves the first-seen full list in mOriginalValues and
 * matches against a copy of it, then publishResults swaps the shown data for the match list,
 * reports the new size through one callback and, when nothing matches, reports the query through
 * the other. Because the originals are kept, each new query filters the full list rather than the
 * previous result.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

/**
 * 我的入网 列表
 */
class MerchantAdapter(mContext: Context, data: MutableList<MrchantBean>) :
    AbstractBaseAdapter<MrchantBean>(mContext, data) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        // A row is inflated and its views looked up only when no recycled view is given; the
        // holder travels in the view tag so reused rows skip findViewById.
        val view = if (convertView == null) {
            val mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_merchant_item, parent, false)
            holder = ViewHolder()
            holder.tvMerchName = mView.findViewById(R.id.tv_merchant_name) as TextView
            holder.tvMerchState = mView.findViewById(R.id.tv_merchant_state) as TextView
            holder.tvUserName = mView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_name) as TextView
            holder.tvPhone = mView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_phone_no) as TextView
            mView.tag = holder
            mView
        } else {
            holder = convertView.tag as ViewHolder
            convertView
        }

        val mrchantBean = getItem(position)
        holder.tvMerchName?.text = mrchantBean.storeName
        // The raw status code is turned into display text by MrchStatus.
        holder.tvMerchState?.text = MrchStatus.getValeByCode(mrchantBean.mrchStatus)
        holder.tvUserName?.text = mrchantBean.mrchName
        holder.tvPhone?.text = mrchantBean.mrchPhoneNo
        return view
    }

    inner class ViewHolder {
        var tvMerchName: TextView? = null
        var tvMerchState: TextView? = null
        var tvUserName: TextView? = null
        var tvPhone: TextView? = null
    }

    private var mFilter: ArrayFilter?=null
    private var updateOutViewInterface: UpdateOutViewInterface?=null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface?=null
    /**
     * Snapshot of the unfiltered list, taken on the first filtering run and used as the source for
     * every later query.
     */
    private var mOriginalValues: MutableList<MrchantBean>? = null
    /**
     * Guards reads and writes of mOriginalValues, since Filter runs performFiltering on a worker
     * thread.
     */
    private val mLock = Any()

    /**
     * 获取一个Filter
     */
    val filter: Filter
        get() {
            // Falls back to a fresh ArrayFilter whenever mFilter is null.
            return mFilter ?: ArrayFilter()
        }

    /**
     * 更新页面文字的接口
     */
    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }
    /**
     * 更新页面文字的接口
     */
    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    /**
     * An array filter constrains the content of the array adapter with a prefix.
     */
    private inner class ArrayFilter : Filter() {

        override fun performFiltering(prefix: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            // First run only: keeps the current data before publishResults replaces it, so later
            // queries still see every merchant.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = this@MerchantAdapter.data
                }
            }
            // A null or empty query yields a copy of the whole original list.
            if (prefix == null || prefix.length == 0) {
                val list: ArrayList<MrchantBean>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues!!)
                }
                results.values = list
                results.count = list.size
            } else {
                // Matching ignores case because both the query and the merchant fields are
                // lowercased.
                val prefixString = prefix.toString().toLowerCase()
                val values: ArrayList<MrchantBean>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues!!)
                }

                val count = values.size
                val newValues = ArrayList<MrchantBean>()

                for (i in 0 until count) {
                    val value = values[i]
                    val valueText = value.mrchName?.toLowerCase()
                    val mrchPhoneNo = value.mrchPhoneNo?.toLowerCase()

                    // A true flag means drop. An item is dropped only when its name and phone are
                    // both present, neither contains the query, and no space-separated word of the
                    // name contains it; a missing name or phone keeps the item. Example: query
                    // "138" keeps name "li ming" with phone "13800001111" through the phone, but
                    // drops the same name with phone "15900002222".
                    var flag = false
                    if(valueText!= null && !valueText.contains(prefixString)){
                        if(mrchPhoneNo!= null && !mrchPhoneNo.contains(prefixString)){
                            flag = true
                            val valueTextSplit = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for (wordsForLoop in valueTextSplit) {
                                if(wordsForLoop.contains(prefixString)){
                                    flag = false
                                    break
                                }
                            }
                        }
                    }
                    if(!flag){
                        newValues.add(value)
                    }
                }


                results.values = newValues
                results.count = newValues.size
            }

            return results
        }

        /**
         * Runs on the main thread with the result of performFiltering; the list assigned to data
         * is what getView shows from then on.
         */
        override fun publishResults(prefix: CharSequence, results: Filter.FilterResults) {
            data = results.values as MutableList<MrchantBean>
            // Reports the new row count, or 0 when data is null.
            updateOutViewInterface?.update(data?.size ?: 0)
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                // With no matches the list is invalidated and the query text is handed to the
                // value callback so the screen can show it.
                notifyDataSetInvalidated()
                updateOutViewValueInterface?.update(prefix.toString())
            }
        }
    }

}
