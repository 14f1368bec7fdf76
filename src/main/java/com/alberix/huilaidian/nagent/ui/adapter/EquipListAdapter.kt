/*
 * Adapts a list of equipment records for an outbound-purchase screen and filters it by serial
 * number. getView fills recycled row views through a ViewHolder kept in the view's tag. The filter
 * captures the adapter's data the first time it runs, builds a matching subset on the filter's
 * worker thread, then swaps it into data on the UI thread. Two optional listeners hear about each
 * result: one receives the new item count, and the other receives the search text when nothing
 * matches.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

/**
 * 出库采购机具的列表适配器
 *
 */
class EquipListAdapter(context: Context, list: MutableList<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {

    /**
     * Receives the filtered item count after every filter pass; null means no one is told.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null
    /**
     * Receives the search text only when a filter pass finds no matches.
     */
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    inner class ViewHolder {
        var tvSN: TextView? = null
        var tvType: TextView? = null
        var tvStatus: TextView? = null
        var tvMrchName: TextView? = null
        var imgIsNext: ImageView? = null
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored in the tag; a recycled row must already carry a ViewHolder tag.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_equip_item, null)
            holder = ViewHolder()
            holder.tvSN = view.findViewById(R.id.tv_equip_sn)
            holder.tvType = view.findViewById(R.id.tv_equip_type)
            holder.tvStatus = view.findViewById(R.id.tv_merchant_state)
            holder.tvMrchName = view.findViewById(R.id.tv_merchant_name)
            holder.imgIsNext = view.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.img_is_next)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val data = getItem(i)
        holder.tvSN?.text = data.equipCsn
        holder.tvType?.text = data.modelName
        holder.tvMrchName?.text = data.mrchName
        // A null bind status is passed as an empty string so the lookup always gets a non-null
        // code.
        holder.tvStatus?.text =
            Constants.EquipBindStatus.getValueByCode(data.equipBindStatus ?: "")
        // The arrow image is hidden on every row, whatever the data.
        holder.imgIsNext?.visibility = View.GONE
        return view
    }/* end getView */


    /**
     * Created lazily on the first getFilter call and reused after that.
     */
    private var mFilter: ArrayFilter? = null

    fun getFilter(): Filter {
        if (mFilter == null) mFilter = ArrayFilter()
        return mFilter!!
    }

    /**
     * Guards reads and copies of mOriginalValues between the filter thread and the adapter.
     */
    private val mLock = Object()

    /**
     * The unfiltered list, captured only once because publishResults later replaces data with each
     * filtered subset.
     */
    private var mOriginalValues: MutableList<EquipBean>? =
        null

    private inner class ArrayFilter : Filter() {

        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // On the first pass this keeps a reference to the current data, not a copy.
            if (mOriginalValues == null) {
                synchronized(mLock) { mOriginalValues = data }
            }/* end if */
            // An empty or null prefix restores a full copy of the original list.
            if (prefix == null || prefix.isEmpty()) {
                val list: ArrayList<EquipBean>
                synchronized(mLock) { list = ArrayList(mOriginalValues!!) }
                results.values = list
                results.count = list.size
            } else {
                // Matching ignores case, so prefix "AB" becomes "ab" and keeps a serial such as
                // "XAB12".
                val prefixString = prefix.toString().toLowerCase()
                val values: ArrayList<EquipBean>
                synchronized(mLock) { values = ArrayList(mOriginalValues!!) }
                val count = values.size
                val newValues = ArrayList<EquipBean>()
                for (i in 0 until count) {
                    // Every item needs a non-null equipCsn, or the !! throws during filtering.
                    val value = values[i].equipCsn!!.toLowerCase()
                    var matchValue: Boolean
                    matchValue =
                        value.contains(prefixString) || value.split(" ".toRegex())
                            .any { word -> word.contains(prefixString) }
                    if (matchValue) {
                        newValues.add(values[i])
                    }
                }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            // The filtered list replaces data, so later getView calls show only the matches.
            data =results.values as MutableList<EquipBean>
            updateOutViewInterface?.update(if (data == null) 0 else data?.size!!)
            // An empty result invalidates the list and passes the typed text on.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
                updateOutViewValueInterface?.update(prefix.toString())
            }
        }
    }
}
