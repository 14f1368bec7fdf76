/*
 * Backs a list of SelectBean rows, each shown as a form text item labelled with the bean's name,
 * and narrows that list by a case-insensitive substring search. The filter runs performFiltering
 * off the UI thread and publishResults on it. The first run saves the current data list in
 * mOriginalValues, so later searches start from that full list rather than from earlier results.
 * Publishing swaps data for the matching list, reports its size to any UpdateOutViewInterface,
 * then refreshes the view.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import net.welvenia.android.uikit.form.UIKitFormItemText

class MCCAdapterNew(mContext: Context, data: List<SelectBean>) :
    AbstractBaseAdapter<SelectBean>(mContext, data) {
    private val mLock = Any()
    /**
     * Set once, on the first filter pass, and never replaced afterwards; clearing the prefix
     * restores a copy of it.
     */
    private var mOriginalValues: List<SelectBean>? = null
    private var mFilter: ArrayFilter? = null
    private var updateOutViewInterface: UpdateOutViewInterface? = null
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: ViewHolder? = null
        // A null convertView means a new row, so inflate it and cache its holder in the tag. A
        // recycled row reuses the cached holder, so findViewById runs once per row view.
        if (view == null) {
            view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_select_operating_item, parent, false)
            holder = ViewHolder()
            holder.item = view.findViewById(R.id.item)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val bean: SelectBean = getItem(position)
        if (holder.item != null)
            holder.item!!.setLabel(bean.name)
        return view!!
    }

    inner class ViewHolder {
        var item: UIKitFormItemText? = null
    }
    /**
     * Returns a filter that can be used to constrain data with a filtering
     * pattern.
     *
     * @return a filter used to constrain data
     */
    fun getFilter(): Filter {
        return mFilter ?: ArrayFilter()
    }

    /***
     * 自定义Filter
     */
    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results: FilterResults = FilterResults()
            if (mOriginalValues == null) {
                // Taken under mLock, the same lock that guards the copies below, so the snapshot
                // and the reads of it do not interleave.
                synchronized(mLock) { mOriginalValues = data}
            }
            if (prefix == null || prefix.isEmpty()) {
                val list: ArrayList<SelectBean>
                synchronized(mLock) { list = ArrayList(mOriginalValues!!)}
                results.values = list
                results.count = list.size
            } else {

                //定制过滤规则，当前是不区分大小写，将原始数据为item.name出现的，都会搜出来
                val prefixString: String  = prefix.toString().toLowerCase()
                val values: ArrayList<SelectBean>
                synchronized(mLock) { values = ArrayList(mOriginalValues!!)}


                val newValues: ArrayList<SelectBean> = ArrayList<SelectBean>()
                for (value in values) {
                    val valueText: String  = value.name!!.toLowerCase()
                    if(valueText.contains(prefixString) || valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().any{
                            it.contains(prefixString)
                        } ){
                        newValues.add(value)
                    }

                }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            data = results.values as MutableList<SelectBean>
            if (updateOutViewInterface != null) {
                updateOutViewInterface!!.update(data?.size ?: 0)
            }
            // An empty result invalidates the data set instead of only reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }


    }

    fun  setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }
}
