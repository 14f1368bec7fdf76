/*
 * Lists merchant records as rows showing name, registration date, merchant number, registrant name
 * and registration result, and narrows the list by a text query. One filter object, created on
 * first request, takes a snapshot of the full list on its first run. It matches merchant names
 * without regard to case on a worker thread. On the UI thread it then swaps the adapter's data for
 * the matches and reports the new count, and the query text when nothing matched, to optional
 * listeners.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

import java.text.SimpleDateFormat

class EMSMerchantAdapter(mContext: Context, data: List<MrchantBean>) : AbstractBaseAdapter<MrchantBean>(mContext, data) {
    /**
     * Full, unfiltered list, captured from data on the first filter run and never replaced
     * afterwards, so each later query searches all records rather than the previous result.
     */
    private var mOriginalValues: List<MrchantBean>? = null
    /**
     * Guards reads and writes of mOriginalValues, because performFiltering runs on a background
     * thread.
     */
    private val mLock = Any()
    private var mFilter: ArrayFilter? = null
    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = data
                }
            }
            // A null or empty query restores a copy of the full list, undoing any earlier
            // narrowing.
            if (prefix == null || prefix.isEmpty()) {
                val list: List<MrchantBean>
                synchronized(mLock) {
                    // The copy is taken under the lock, so the result does not share its list with
                    // the snapshot.
                    list = ArrayList(mOriginalValues!!)
                }
                results.values = list
                results.count = list.size
            } else {
                // The query and each name are lowercased, so matching ignores case; a query of
                // "ab" keeps a name containing "Ab" anywhere in it, not only at its start.
                val prefixString = prefix.toString().toLowerCase()
                val values: List<MrchantBean>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues!!)
                }
                val count = values.size
                val newValues = ArrayList<MrchantBean>()
                for (i in 0 until count) {
                    val value = values[i]
                    // Every record's mrchName must be non-null once a non-empty query is given, as
                    // the !! throws otherwise.
                    val valueText = value.mrchName!!.toLowerCase()
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        val words = valueText.split(" ".toRegex()).dropLastWhile {
                            it.isEmpty()
                        }.toTypedArray()
                        var wordCount = words.size
                        for (k in 0 until wordCount) {
                            if (words[k].indexOf(prefixString) != -1) {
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
         * Runs on the UI thread: replaces the shown data with the matches, then tells the count
         * listener the new size, zero included.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            data = results.values as MutableList<MrchantBean>
            if (updateOutViewInterface != null) {
                updateOutViewInterface!!.update(data!!.size)
            }
            // With no matches the view is invalidated instead of refreshed, and the value listener
            // receives the query text that produced the empty result.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
                if (updateOutViewValueInterface != null) {
                    updateOutViewValueInterface!!.update(constraint.toString())
                }
            }
        }

    }

    /**
     * Returns one shared ArrayFilter, created on the first call, so all queries use the same
     * instance and the same original-list snapshot.
     */
    fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        // A row is inflated only when none is recycled; its views are looked up once and kept in a
        // ViewHolder on the tag, so reused rows skip findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_ems_merchant_item, parent, false)
            holder = ViewHolder()
            holder.tvMerchName = view.findViewById(R.id.tv_merchant_name)
            holder.tvRegTime = view.findViewById(R.id.tv_merchant_reg_time)
            holder.tvMrchIdName = view.findViewById(R.id.tv_mrch_id_name)
            holder.tvMrchNo = view.findViewById(R.id.tv_mrch_no)
            holder.tvRegResult = view.findViewById(R.id.tv_reg_result)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val bean = getItem(position)
        holder.tvMerchName?.text = bean.mrchName
        holder.tvRegTime?.text = changeTime(bean.mrchRegTime)
        holder.tvMrchNo?.text = bean.mrchNo
        holder.tvMrchIdName?.text = bean.mrchIdName
        holder.tvRegResult?.text = bean.mrchRegResult
        return view
    }

    /**
     * 时间格式转变 yyyyMMddHHmmss -> yyyy-MM-dd
     */
    private fun changeTime(time: String?): String {
        // A null time gives an empty string, and so does text that fails to parse as
        // yyyyMMddHHmmss, after its stack trace is printed. A parsed value keeps only the date,
        // joined with dashes, and drops the time of day.
        if (time == null) {
            return ""
        }
        try {
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            val mformat = SimpleDateFormat("yyyy-MM-dd")
            val date = format.parse(time)
            return mformat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    inner class ViewHolder {
        var tvMerchName: TextView? = null// 商户名称
        var tvRegTime: TextView? = null// 商户注册时间
        var tvMrchIdName: TextView? = null// 注册人名称
        var tvMrchNo: TextView? = null// 商户编号
        var tvRegResult: TextView? = null// 注册结果
    }

    /**
     * Optional listeners; publishResults calls each only when it is set, so neither setter has to
     * be called.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }
}
