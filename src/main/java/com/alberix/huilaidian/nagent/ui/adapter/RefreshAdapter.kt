/*
 * Shows a list of merchant records in a RecyclerView, one row per record with name, registration
 * date, number, id name and a status label, and passes row clicks to an optional listener. The
 * list can be narrowed by merchant name through the filter property: the first filtering run keeps
 * the unfiltered list in mOriginalValues, and each published result replaces mDatas. addFooterItem
 * appends pages of records and keeps both lists in step once a filter has run, while two outside
 * callbacks hear about the new result count and about searches that matched nothing.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

import java.text.SimpleDateFormat
import java.util.Locale

class RefreshAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    internal var mContext: Context
        /**
         * The list currently on screen; it starts as the caller's list and is replaced by a new
         * list each time filter results are published.
         */
        internal var mDatas: MutableList<MrchantBean>
        internal var mInflater: LayoutInflater
        private var onItemClickListener: OnItemClickListener? = null


        constructor(mContext: Context, mDatas: MutableList<MrchantBean>) : super() {
            this.mContext = mContext
            this.mDatas = mDatas
            mInflater = LayoutInflater.from(mContext)
        }


    /**
     * Reads a 14-digit timestamp laid out as year, month, day, hour, minute, second and returns
     * only the date part in dashed year-month-day form; any parse failure returns an empty string,
     * so a missing or malformed time shows a blank field.
     */
    private fun changeTime(timeStr: String):String{
        try {
            val sdf1 = SimpleDateFormat("yyyyMMddHHmmss")
            val date = sdf1.parse(timeStr)
            return SimpleDateFormat("yyyy-MM-dd").format(date)
        }catch (e:Exception){
            return ""
        }


    }

    /**
     * Appends to whatever list is on screen. Once a filter has been published, that is the
     * filtered copy, so appended rows are also added to mOriginalValues.
     */
    fun addFooterItem(beans: List<MrchantBean>) {
        synchronized(mLock) {
            val original = mOriginalValues
            // Appending only when the two lists are different objects keeps beans from being added
            // twice: before the first filter mOriginalValues is null, and during the first run it
            // is the same list object as mDatas.
            if (original != null && original !== mDatas) {
                (original as MutableList<MrchantBean>).addAll(beans)
            }
        }
        mDatas.addAll(beans)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Each position becomes its own view type; onCreateViewHolder ignores the type, so every row
     * still inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ItemViewHolder) {
            val data = mDatas[position]
            holder.tvMerchName?.text = data.mrchName
            holder.tvRegTime?.text = changeTime(data.mrchRegTime ?: "")
            holder.tvMrchNo?.text = data.mrchNo
            holder.tvMrchIdName?.text = data.mrchIdName

            // Status 1 or 8 shows the to-be-completed label, 5 shows the server's registration
            // result text, 4 shows the approved label, and any other value shows the under-review
            // label.
            var status =data.mrchStatus
            when (status) {
                1, 8 -> {
                    holder.tvRegResult?.text= "待补全"
                }
                5 -> {
                    holder.tvRegResult?.text= data.mrchRegResult
                }
                4 ->{
                    holder.tvRegResult?.text= "审核通过"
                }
                else -> {
                    holder.tvRegResult?.text= "审核中"
                }
            }
            val itemView = holder.itemView
            // The listener field is read when the click happens, so a listener set after binding
            // still gets clicks; the position passed is the one captured at bind time.
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, data,position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val v = mInflater.inflate(R.layout.adapter_ems_merchant_item, parent, false)
        return ItemViewHolder(v)


    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * This callback receives the size of each newly published filtered list.
     */
    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    /**
     * This callback is called only when a filter run finds no matches, and it receives the search
     * text.
     */
    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, data: MrchantBean?,position: Int)
    }
    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        var tvMerchName: TextView? = null
        var tvRegTime: TextView? = null
        var tvMrchIdName: TextView? = null
        var tvMrchNo: TextView? = null
        var tvRegResult: TextView? = null

        /**
         * Views are looked up once per holder here, so binding only has to set text.
         */
        init {
            initView(view)
        }

        private fun initView(itemView: View) {
            tvMerchName = itemView.findViewById(R.id.tv_merchant_name)
            tvRegTime = itemView.findViewById(R.id.tv_merchant_reg_time)
            tvMrchIdName = itemView.findViewById(R.id.tv_mrch_id_name)
            tvMrchNo = itemView.findViewById(R.id.tv_mrch_no)
            tvRegResult = itemView.findViewById(R.id.tv_reg_result)
        }
    }

    /**
     * Null until the first filter run; after that it holds the unfiltered list that every later
     * search starts from.
     */
    private var mOriginalValues: List<MrchantBean>? =null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null
    /**
     * Guards access to mOriginalValues between the background filtering thread and addFooterItem.
     */
    private val mLock = Any()
    private var updateOutViewInterface:UpdateOutViewInterface?=null
    private var mFilter: ArrayFilter? = null
    /**
     * Created on first access and then reused, so the same ArrayFilter instance serves every
     * search.
     */
    val filter: Filter
        get() {
            if (mFilter == null) {
                mFilter = ArrayFilter()
            }
            return mFilter!!
        }

    /**
     * 按商户名筛选
     *
     */
    private inner class ArrayFilter : Filter() {
        /**
         * Runs on a background thread and works on a copy of mOriginalValues taken under the lock,
         * so it never iterates a list that addFooterItem is appending to at the same time.
         */
        override fun performFiltering(text: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            // The first run records the current display list as the original list.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    //原始内容
                    mOriginalValues = mDatas

                }
            }
            // Null or empty text returns a copy of every record, which brings back the full list.
            if (text == null || text.isEmpty()) {
                val list: ArrayList<MrchantBean>
                synchronized(mLock) {
                    //原始内容
                    list = ArrayList(mOriginalValues!!)
                }

                results.values = list
                results.count = list.size
            } else {
                //符合条件的内容
                val filterString = text.toString().toLowerCase(Locale.ROOT)

                val list: ArrayList<MrchantBean>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues!!)
                }


                val count = list.size

                val nameList = ArrayList<MrchantBean>()

                for (i in 0 until count) {
                    val value = list[i]
                    val valueText = value.mrchName?.toLowerCase(Locale.ROOT)

                    var newValueText: String? = null
                    if (null != valueText) {
                        newValueText = valueText
                    } else {
                        newValueText = null
                    }
                    // 商户名为空时也保留
                    if (newValueText?.contains(filterString) != false) {
                        nameList.add(value)
                        continue
                    } else {
                        val wordList = newValueText?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        for (word in wordList!!) {
                            if (word.contains(filterString)) {
                                nameList.add(value)
                                break
                            }
                        }
                    }
                }
                results.values = nameList
                results.count = nameList.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            // The published list becomes the display list, so getItemCount and onBindViewHolder
            // read the filtered rows from now on.
            mDatas = results.values as MutableList<MrchantBean>

            if (updateOutViewInterface !=null){
                updateOutViewInterface?.update(mDatas.size)
            }

            // Both branches refresh the list; only the no-match case also reports the search text.
            if (results.count > 0) {
                notifyDataSetChanged()

            } else {
                notifyDataSetChanged()

                if (updateOutViewValueInterface !=null){
                    updateOutViewValueInterface?.update(constraint.toString())
                }
            }

        }
    }


}
