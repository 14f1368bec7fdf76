/*
 * Backs a BaseAdapter with a mutable list shared with the caller. Subclasses supply the views, and
 * this class answers count, item and id lookups. Its replace, append and clear operations call
 * notifyDataSetChanged so attached views redraw. Most methods dereference data with !!, so a
 * non-null list must be set before they run.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.widget.BaseAdapter

abstract class AbstractBaseAdapter<T>(var mContext: Context, data: List<T>?) :
    BaseAdapter() {

    // Holds the caller's own list (not a copy), so changes made through either side are shared.
    internal var data: MutableList<T>? = data as MutableList<T>?

    fun getData(): MutableList<T>? = data

    fun setData(list: MutableList<T>?) {
        data = list
    }

    fun addData(waterList: List<T>?) {
        if (waterList != null) {
            data!!.addAll(waterList)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return data!!.size
    }

    override fun getItem(i: Int): T {
        return data!![i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    fun removeAllData() {
        if (data != null) {
            val waterListSize = data!!.size
            if (waterListSize > 0) {
                data!!.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Empties and refills the caller's own list object in place. If tList is that same list,
     * clearing it first leaves nothing to add back.
     */
    fun upData(tList: List<T>?) {
        if (tList != null) {
            data!!.clear()
            notifyDataSetChanged()
            data!!.addAll(tList)
            notifyDataSetChanged()
        }
    }
}
