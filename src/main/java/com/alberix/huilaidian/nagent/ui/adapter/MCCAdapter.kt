/*
 * Lists plain strings as form rows with a right arrow icon and narrows them by typed text. getView
 * reuses rows through a ViewHolder kept in the view tag. ArrayFilter copies the data into
 * mOriginalValues on its first run and matches every later query against that copy. publishResults
 * then replaces the adapter's data with the matches, reports their count through the optional
 * UpdateOutViewInterface and notifies the list.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface

import net.welvenia.android.uikit.form.UIKitFormItemText

import java.util.Locale

class MCCAdapter(mContext: Context, data: MutableList<String>) : AbstractBaseAdapter<String>(mContext, data) {

    /**
     * 首次过滤时保存的原始数据
     */
    private var mOriginalValues: ArrayList<String>? = null
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    private var mFilter: ArrayFilter? = null
    /**
     * Guards copying data into and out of mOriginalValues, because Filter runs performFiltering on
     * a worker thread.
     */
    private val mLock = Any()

    /**
     * Returns mFilter when it is set, otherwise a new ArrayFilter; every instance works from the
     * adapter's one copy of the original data.
     */
    fun getFilter(): Filter {
        return mFilter ?: ArrayFilter()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // A new row is inflated only when there is no view to reuse; the holder stored in its tag
        // spares later findViewById calls.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_select_operating_item,parent,false)
            holder= ViewHolder();
            holder.item = convertView.findViewById(R.id.item)

            convertView.tag = holder;
        }else{
            holder= convertView.tag as ViewHolder
        }

        val label: String = getItem(position)
        // Label and icon are set on every call, because a reused row still shows its previous
        // string.
        holder.item?.setLabel(label)
        holder.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_arrow_right))

        return convertView!!
    }

    inner class ViewHolder {
        var item: UIKitFormItemText? = null
    }


    /**
     * 按输入内容过滤列表数据
     */
    private inner class ArrayFilter: Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()

            // Filled only once, so clearing the query brings back the full list even after data
            // has been replaced by an earlier result.
            if (mOriginalValues == null) {
                synchronized(mLock) { mOriginalValues = ArrayList(data ?: emptyList()) }
            }
            // A null or empty query returns a copy of every original string.
            if (prefix == null || prefix.isEmpty()) {
                val list = synchronized(mLock) { ArrayList<String>(mOriginalValues!!) }
                results.values = list
                results.count = list.size
            } else {
                // Matching ignores case and finds the text anywhere in the value, not only at its
                // start: the query "ser" keeps "Food Service" and drops "Retail".
                val prefixString = prefix.toString().lowercase(Locale.getDefault())
                val values = synchronized(mLock) { ArrayList<String>(mOriginalValues!!) }
                val count = values.size
                val newValues = ArrayList<String>()
                for (i in 0 until count) {
                    val value = values[i]
                    val valueText = value.lowercase(Locale.getDefault())

                    // First match against the whole, non-splitted value
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (word in words) {
                            if (word.indexOf(prefixString)!=-1) {
                                newValues.add(value)
                                break
                            }
                        }
                    }
                }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        /**
         * Runs on the UI thread after performFiltering; the callback receives the new data size,
         * for example 0 when nothing matched.
         */
        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            data = results.values as MutableList<String>
            if (updateOutViewInterface!=null){
                updateOutViewInterface!!.update(data!!.size)
            }
            // When nothing matched, the list is invalidated instead of only being told its data
            // changed.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }

    /**
     * 设置过滤后数据条数的回调
     */
    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }
}
