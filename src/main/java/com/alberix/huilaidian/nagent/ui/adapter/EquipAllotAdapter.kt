/*
 * Backs a list of equipment rows, each showing model name, serial number and a selected or
 * unselected icon, and narrows that list by serial number through an Android Filter. The first
 * filter run copies the adapter's current data into mOriginalValues, and every later run searches
 * that snapshot, so an empty query can bring back the full list. performFiltering builds the
 * matching list on the Filter's worker thread. publishResults then swaps that list into the
 * adapter with setData, reports the new row count to the optional UpdateOutViewInterface listener
 * and refreshes the list.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface

import java.util.Locale

class EquipAllotAdapter(context: Context, list: List<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {



    /**
     * Optional listener that is told the current row count after each filter pass; it is set
     * through setUpdateOutViewInterface.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    private var mFilter: ArrayFilter? = null
    /**
     * Guards reads and writes of mOriginalValues, which the worker thread touches during
     * filtering.
     */
    private val mLock = Object()

    /**
     * The unfiltered list, captured on the first filter pass and null until then.
     */
    private var mOriginalValues: List<EquipBean>? = null


    /**
     * Returns mFilter when it is set, otherwise a new ArrayFilter; either way the results replace
     * this adapter's data.
     */
    fun getFilter(): Filter {
        return mFilter ?: ArrayFilter()
    }

    private inner class ArrayFilter : Filter(){
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val result = FilterResults()
            if(mOriginalValues == null) {
                synchronized(mLock){
                    mOriginalValues = getData()
                }
            }
            val values:List<EquipBean>
            val count:Int
            // A null or empty query yields a copy of the whole snapshot, which undoes any earlier
            // filtering.
            if(prefix == null || prefix!!.isEmpty()){
                synchronized(mLock){
                    values = ArrayList(mOriginalValues!!)
                    count = values.size
                }
            }else{
                // Query and serial are both lowercased with the default locale, so matching
                // ignores case: query "Ab" matches serial "xAB 9" because "xab 9" contains "ab".
                val filterStr = prefix!!.toString().lowercase(Locale.getDefault())
                var tmpValues:List<EquipBean>
                synchronized(mLock){
                    tmpValues = ArrayList(mOriginalValues!!)
                }
                var allValues = ArrayList<EquipBean>()
                // an item matches when its serial number, or any space-separated part of it, contains the filter text
                for(equipBean in tmpValues){
                    // A null equipCsn throws here, so every item must carry a serial number.
                    val itemStr = equipBean.equipCsn!!.lowercase(Locale.getDefault())
                    // Splits on single spaces and drops only trailing empty parts, so "ab  cd"
                    // gives ["ab", "", "cd"].
                    var words = itemStr.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var matched = itemStr.contains(filterStr)
                    if(!matched){
                        for(word in words){
                            if(word.contains(filterStr)){
                                matched = true
                                break
                            }
                        }
                    }
                    if(matched){
                        allValues.add(equipBean)
                    }
                }

                values = allValues;
                count = allValues.size;
            }
            result.values = values
            result.count = count
            return result;
        }

        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            // The filtered list becomes the adapter's data, while mOriginalValues keeps the full
            // list for later queries.
            setData(results.values as MutableList<EquipBean>)
            if(updateOutViewInterface!=null){
                updateOutViewInterface?.update(if(getData() != null) getData()!!.size else 0)
            }
            // An empty result invalidates the list instead of only refreshing it.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

    }

    /**
     * Reuses the given row view and the ViewHolder in its tag, and inflates adapter_equip_allot
     * only for a new row.
     */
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
        holder.tvType?.text = item.modelName
        holder.tvSN?.text = item.equipCsn

        // The icon is set on both branches, so a recycled row never keeps the previous item's
        // selection state.
        if (item.isSelect) {
            holder.img?.setImageResource(R.mipmap.ic_select_true)
        } else {
            holder.img?.setImageResource(R.mipmap.ic_select_false)
        }

        return view
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface){
        this.updateOutViewInterface = updateOutViewInterface
    }

    internal inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }
}
