/*
 * Shows merchant registration records in a RecyclerView, one card per MrchantBean, with name,
 * registration day, number, ID name, phone, four pay-channel icons and a review status. The bound
 * list is mDatas; a lazily created ArrayFilter saves the unfiltered list in mOriginalValues on its
 * first run and swaps mDatas for the name matches. After each filter run it reports the new size,
 * and on no match the query, to the two outer-view callbacks. addFooterItem appends paged results
 * to both lists so later filters still see them, and row taps go to an OnItemClickListener set by
 * the host.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 商户注册审核列表
 */
class RefreshAdapterNew(internal var mContext: Context, internal var mDatas: MutableList<MrchantBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called; taps do nothing until then.
     */
    private var onItemClickListener: OnItemClickListener? = null

    internal var mInflater: LayoutInflater = LayoutInflater.from(mContext)

    private var updateOutViewInterface: UpdateOutViewInterface? = null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null


    /**
     * Guards the copies and appends of mOriginalValues, since performFiltering runs on a worker
     * thread while addFooterItem runs on the caller's thread.
     */
    private val mLock = Any()
    /**
     * Null until the first filter run; then it holds the full unfiltered list while mDatas holds
     * the subset on screen.
     */
    private var mOriginalValues: MutableList<MrchantBean>? = null
    //自定义过滤器
    private var mFilter: ArrayFilter? = null


    /**
     * Filters by merchant name; the work runs off the main thread and the result is applied on the
     * main thread through publishResults.
     */
    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // On the first run the current list becomes the full list; it stays the same object as
            // mDatas until publishResults replaces mDatas.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = mDatas
                }
            }
            val count: Int
            if (prefix == null || prefix.isEmpty()) {
                val list: List<MrchantBean>
                // Copied under the lock so neither the loop nor the published list shares the live
                // full list with addFooterItem.
                synchronized(mLock) { list = ArrayList(mOriginalValues!!) }
                results.values = list
                count = list.size
            } else {
                // Case is ignored because both the query and the name are lower-cased; for
                // example, query "Tea" matches a name "Green Tea Shop" because "green tea shop"
                // contains "tea".
                val prefixString = prefix.toString().toLowerCase()
                val values: List<MrchantBean>
                synchronized(mLock) { values = ArrayList(mOriginalValues!!) }
                val newValues: MutableList<MrchantBean> = ArrayList()
                for (value in values) {
                    // An item without a name is matched as an empty name.
                    val valueText = (value.mrchName ?: "").toLowerCase()

                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        // Otherwise the name is split on single spaces, trailing empty parts are
                        // dropped, and each word is checked; the first matching word adds the item
                        // once and stops the loop.
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        val wordCount = words.size

                        for (k in 0 until wordCount) {
                            if (words[k].indexOf(prefixString) != -1) {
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

        /**
         * mDatas is replaced here with the filtered list, while the full list stays in
         * mOriginalValues for later queries.
         */
        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            mDatas = results.values as MutableList<MrchantBean>

            // The outer view gets the new count, including 0, before the list redraws.
            updateOutViewInterface?.update(mDatas.size)

            //更新UI
            if (results.count > 0)
                notifyDataSetChanged()
            else {
                notifyDataSetChanged()
                // Only when nothing matches does the query text go to the second callback.
                updateOutViewValueInterface?.update(prefix.toString())
            }
        }
    }

    /**
     * Created once and reused, so every query filters the same saved full list.
     */
    fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter!!
    }

    fun addFooterItem(beans: List<MrchantBean>) {
        // Appends to the list shown now and, after a filter run, also to the retained full list.
        synchronized(mLock) {
            // Identity check: before any filter result is published, mOriginalValues is null or
            // the same object as mDatas, so adding to it as well would put each item in twice.
            mOriginalValues?.let { if (it !== mDatas) it.addAll(beans) }
        }
        mDatas.addAll(beans)
        notifyDataSetChanged()
    }

    /**
     * Returning the position gives every row its own view type, so a holder bound at one position
     * is not reused at another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is ItemViewHolder) {
            // Indexes the list on screen, so after a filter the position refers to the filtered
            // items.
            val data = mDatas[position]
            holder.tvMerchName?.text = data.mrchName
            // A missing time is passed as an empty string, which changeTime turns into an empty
            // string.
            holder.tvRegTime?.text = changeTime(data.mrchRegTime ?: "")
            holder.tvMrchNo?.text = data.mrchNo
            holder.tvMrchIdName?.text = data.mrchIdName
            holder.tvMrchPhoneNo?.text =
                data.mrchPhoneNo
            // The three scan icons all follow isOpenScanPay and only the bank icon follows
            // isOpenBankPaySuccess; each one shows its coloured or gray drawable.
            holder.ivOpenPayChannelWx?.setImageResource(
                if (data.isOpenScanPay()) R.drawable.ic_pay_channel_wx
                else R.drawable.ic_pay_channel_wx_gray
            )
            holder.ivOpenPayChannelAli?.setImageResource(
                if (data.isOpenScanPay()) R.drawable.ic_pay_channel_ali
                else R.drawable.ic_pay_channel_ali_gray
            )
            holder.ivOpenPayChannelUnion?.setImageResource(
                if (data.isOpenScanPay()) R.drawable.ic_pay_channel_union
                else R.drawable.ic_pay_channel_union_gray
            )
            holder.ivOpenPayChannelBank?.setImageResource(
                if (data.isOpenBankPaySuccess()) R.drawable.ic_pay_channel_bank
                else R.drawable.ic_pay_channel_bank_gray
            )
            //商户进件状态
            when (data.mrchStatus) {
                // Statuses 1 and 8 share one label; only status 5 shows the fail row with
                // mrchRegResult, and any other value falls to the else branch.
                1, 8 -> {
                    holder.tvRegResult?.text = "待补全"
                    holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_blue))
                    // Every branch but status 5 hides the fail row, so a holder rebound from a
                    // failed item does not keep it visible.
                    holder.lineFailResult?.visibility = View.GONE
                }
                4 -> {
                    holder.tvRegResult?.text = "审核通过"
                    holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_normal))
                    holder.lineFailResult?.visibility = View.GONE
                }
                5 -> {
                    holder.tvRegResult?.text = "审核失败"
                    holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_error))
                    holder.tvFailResult?.text = data.mrchRegResult
                    holder.lineFailResult?.visibility = View.VISIBLE
                }
                else -> {
                    holder.tvRegResult?.text = "审核中"
                    holder.tvRegResult?.setTextColor(mContext.getColor(R.color.txt_color_blue))
                    holder.lineFailResult?.visibility = View.GONE
                }
            }
            // The listener captures data and position as bound now; notifyDataSetChanged after a
            // filter or append rebinds the rows, so they match the list on screen.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, data, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.adapter_ems_merchant_item_new, parent, false)

        return ItemViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Parses a 14-digit yyyyMMddHHmmss string and returns only its yyyy-MM-dd part, dropping the
     * time of day; any parse failure, an empty input included, returns an empty string.
     */
    private fun changeTime(mrchRegTime: String): String {
        try {
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val date: Date = simpleDateFormat.parse(mrchRegTime)
            return formatter.format(date)
        } catch (e: java.lang.Exception) {
        }
        return ""
    }

    /**
     * Gets the bean of the tapped row and its index in the list on screen.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, data: MrchantBean?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }


    /**
     * Looks up all child views once when the holder is created; binding reaches them through safe
     * calls, so a field left null is skipped.
     */
    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        var tvMerchName: TextView? = null
        var tvRegTime: TextView? = null
        var tvRegResult: TextView? = null
        var tvMrchNo: TextView? = null
        var tvMrchIdName: TextView? = null
        var tvFailResult: TextView? = null
        var lineFailResult: LinearLayout? = null
        var tvMrchPhoneNo: TextView? = null

        var ivOpenPayChannelWx: ImageView? = null
        var ivOpenPayChannelAli: ImageView? = null
        var ivOpenPayChannelUnion: ImageView? = null
        var ivOpenPayChannelBank: ImageView? = null

        init {
            initView(view)
        }

        private fun initView(itemView: View) {
            tvMerchName = itemView.findViewById(R.id.tv_merchant_name)
            tvRegTime = itemView.findViewById(R.id.tv_merchant_reg_time)
            tvMrchIdName = itemView.findViewById(R.id.tv_mrch_id_name)
            tvMrchNo = itemView.findViewById(R.id.tv_mrch_no)
            tvRegResult = itemView.findViewById(R.id.tv_reg_result)
            tvFailResult = itemView.findViewById(R.id.tv_fail_result)
            lineFailResult = itemView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.line_fail)
            tvMrchPhoneNo = itemView.findViewById(R.id.tv_mrch_phone_no)

            ivOpenPayChannelWx = itemView.findViewById(R.id.ivPayChannelWx)
            ivOpenPayChannelAli = itemView.findViewById(R.id.ivPayChannelAli)
            ivOpenPayChannelUnion = itemView.findViewById(R.id.ivPayChannelUnion)
            ivOpenPayChannelBank = itemView.findViewById(R.id.ivPayChannelBank)
        }
    }

    /**
     * 长按复制提示文本到粘贴板
     */
    private fun addCopyMessageListener(tv: TextView?) {
        tv?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val cmb: ClipboardManager =
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                cmb.text = (v as TextView).text.toString().trim()

                ToastUtils.toast("复制文本成功")

                return false
            }

        })
    }
}
