/*
 * Lists OrgInfo entries in an adapter view, each row a UIKitFormItemText labelled with the org
 * name and carrying a right icon: an arrow when the entry has a next level, otherwise a selected
 * or unselected mark. Rows reuse views through a ViewHolder kept in the view tag. The inner
 * ArrayFilter narrows the list by a case-insensitive substring of orgName, working from a copy of
 * the data taken on its first run, then swaps the adapter data for the result, reports the new
 * size to the registered UpdateOutViewInterface and refreshes the view.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import net.welvenia.android.uikit.form.UIKitFormItemText

class OrgAdapter(mContext: Context, data: MutableList<OrgInfo>) : AbstractBaseAdapter<OrgInfo>(mContext, data) {
    /**
     * Guards the snapshot in mOriginalValues, since Filter runs performFiltering on a worker
     * thread.
     */
    private val mLock = Object()
    private var mFilter: ArrayFilter? = null
    /**
     * Optional listener given the size of the data each time a filter result is published.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View?
        val holder: ViewHolder?
        if (convertView == null) {
            // Inflated against the parent but not attached, as the list view attaches the returned
            // row itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_operating_item, parent, false)
            holder = ViewHolder()
            holder?.let {
                it.item = view.findViewById(R.id.item)
            }
            view.tag = holder
        } else {
            view = convertView
            // Recycled rows carry the holder stored in their tag when first inflated.
            holder = view.tag as ViewHolder

        }
        val item = getItem(position)
        holder?.let {
            it.item?.setLabel(item.orgName)
            // isNext takes priority: an entry with a next level shows the arrow whatever its
            // isSelect value.
            if (item.isNext) {
                it.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_arrow_right))
            } else {
                if (item.isSelect) {
                    it.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_select_true))
                } else {
                    it.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_select_false))
                }
            }
        }
        return view!!
    }

    /**
     * Null until the first filtering; from then on holds the unfiltered list that every later
     * query is matched against, while data holds only the latest result.
     */
    private var mOriginalValues: ArrayList<OrgInfo>? = null

    /**
     * Returns mFilter if set, otherwise a new ArrayFilter; every instance works from the adapter's
     * shared mOriginalValues.
     */
    public fun getFilter(): Filter {
        return mFilter ?: ArrayFilter()
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // Snapshot the current data once, before any result replaces it; null data gives an
            // empty snapshot.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = ArrayList(this@OrgAdapter.data ?: emptyList())
                }
            }
            var count: Int

            // A null or empty query publishes a full copy of the snapshot, restoring the whole
            // list.
            if (prefix.isNullOrEmpty()) {
                val localList = synchronized(mLock) {
                    ArrayList(mOriginalValues!!)
                }
                results.values = localList
                count = localList.size
            } else {
                // Query and names are both lowercased with the default locale, so the query "BRAN"
                // keeps an org named "North Branch".
                val prefixString = prefix.toString().toLowerCase()
                val values = synchronized(mLock) {
                    ArrayList(mOriginalValues!!)
                }
                val size = values.size
                val newValues = ArrayList<OrgInfo>()
                for (i in 0 until size) {
                    val value = values[i]
                    val valueText = value?.orgName?.toLowerCase()
                    // First match against the whole non-splitted value
                    if (valueText == null || valueText.contains(prefixString)) {
                        newValues.add(value)
                    } else {
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                        for (word in words) {
                            if (word.contains(prefixString)) {
                                newValues.add(value)
                                break
                            }
                        }
                    }
                }
                results.values = newValues
                count = newValues.size
            }
            results.count = count
            return results
        }

        override fun publishResults(prefix: CharSequence?, results: FilterResults) {
            // publishResults runs on the main thread; the filtered list replaces data, so getView
            // and getItem then see only matching entries.
            data = results.values as MutableList<OrgInfo>
            if (updateOutViewInterface != null) {
                updateOutViewInterface!!.update(data?.size ?: 0)
            }
            // With no matches the view is invalidated rather than just told of a change.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }

    inner class ViewHolder {
        var item: UIKitFormItemText? = null
    }
}
