/*
 * Shows merchant trade records in a RecyclerView, one row per record with merchant name, pay
 * channel, status, amount and time, plus a channel icon and a status color chosen from the
 * record's codes. Paged rows arrive through addFooterItem, and the inner ArrayFilter narrows
 * mDatas by a case-insensitive match on merchant name. The first filter run stores mDatas in
 * mOriginalValues and always filters from that snapshot, while each result replaces mDatas. mLock
 * guards the snapshot between filtering and appends, and outside views get the result count and,
 * when nothing matches, the query text.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.SubTransType
import com.alberix.huilaidian.nagent.common.TransStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchTradeInfo
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import java.text.SimpleDateFormat

class MrchTransRefreshAdapter(internal var mContext: Context, datas: List<MrchTradeInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holds the caller's own list (not a copy), so changes made through either side are shared.
    internal var mDatas: MutableList<MrchTradeInfo> = datas as MutableList<MrchTradeInfo>
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    /**
     * Appends to the current list; if a filter has run, the rows are also appended to the
     * mOriginalValues snapshot so they stay in the filter's source.
     */
    fun addFooterItem(beans: List<MrchTradeInfo>) {
        // The lock stops this append from interleaving with the filter copying mOriginalValues on
        // its worker thread.
        synchronized(mLock) {
            val original = mOriginalValues
            // Until the first result is published, mOriginalValues is the same list as mDatas, so
            // the addAll below already grows it; appending here as well would add every row twice.
            // Example: the snapshot holds 3 rows and the filter shows 1; adding 2 makes the
            // snapshot a new list of 5 and mDatas 3.
            if (original != null && original !== mDatas) mOriginalValues = original + beans
            mDatas.addAll(beans)
        }
        notifyDataSetChanged()
    }

    internal var mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mFilter: ArrayFilter? = null
    /**
     * A copy of the original mDatas list, initialized from and then used instead as soon as
     * the ArrayFilter is used. mDatas will then only contain the filtered values.
     */
    private var mOriginalValues: List<MrchTradeInfo>? = null
    private val mLock = Any()

    interface OnItemClickListener {
        fun onItemClick(v: View, data: MrchTradeInfo?, position: Int)
    }

    fun getFilter(): Filter {
        // Every ArrayFilter reads and writes the adapter's shared mOriginalValues and mDatas, so
        // any instance filters the same data.
        return mFilter ?: ArrayFilter()
    }


    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Using the position as the view type gives each row its own type, so RecyclerView only reuses
     * a holder at the same position; onCreateViewHolder ignores the type and inflates one layout
     * for all.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Positions index mDatas, which after filtering holds only the matching rows.
            val bean = mDatas[position]
            holder.tvMerchName?.text = bean.mrchName
            holder.tvPayChannelName?.text = bean.payChannelName
            holder.tvTradeState?.text = bean.tradeStatusName
            holder.tvTradeAmt?.text = bean.tradeAmt
            holder.tvTradeTime?.text = bean.tradeTime
            // Channel codes not listed fall back to the UnionPay icon, so every row shows an icon.
            when (bean.subTransType) {
                SubTransType.ALI.code -> holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_ali)
                SubTransType.WX.code -> holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_wx)
                SubTransType.UNIONPAY.code -> holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_union)
                SubTransType.BANK.code -> holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_bank)
                else -> holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_union)
            }
            // SUCCESS, UNPAID and unlisted codes share the hint color; only FAIL and UNKNOW get
            // their own colors.
            when (bean.tradeStatus) {
                TransStatus.SUCCESS.code -> holder.tvTradeState?.setTextColor(mContext.resources.getColor((R.color.txt_color_hint)))
                TransStatus.FAIL.code -> holder.tvTradeState?.setTextColor(mContext.resources.getColor((R.color.trans_state_fail)))
                TransStatus.UNKNOW.code -> holder.tvTradeState?.setTextColor(mContext.resources.getColor((R.color.trans_state_unpaid)))
                TransStatus.UNPAID.code -> holder.tvTradeState?.setTextColor(mContext.resources.getColor((R.color.txt_color_hint)))
                else -> holder.tvTradeState?.setTextColor(mContext.resources.getColor((R.color.txt_color_hint)))
            }
            // The click handler captures the bean and position from this bind, but reads
            // onItemClickListener at click time, so a listener set later still receives clicks.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, bean, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = mInflater.inflate(R.layout.adapter_mrch_trade_list_item, parent, false)
        return ItemViewHolder(view = view!!)
    }

    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {


        var tvMerchName: TextView? = null
        var tvTradeTime: TextView? = null
        var tvTradeAmt: TextView? = null
        var tvTradeState: TextView? = null
        var tvPayChannelName: TextView? = null
        var imgChannel: ImageView? = null

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        init {
            initView(view)
        }

        private fun initView(itemView: View?) {
            itemView?.let {
                tvMerchName = it.findViewById<TextView>(R.id.tv_merchant_name)
                tvTradeTime = it.findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_tradeTime)
                tvTradeAmt = it.findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_tradeAmt)
                tvTradeState = it.findViewById<TextView>(R.id.tv_tradeStatusName)

                tvPayChannelName = it.findViewById<TextView>(R.id.tv_payChannelName)
                imgChannel = it.findViewById<ImageView>(R.id.img_channel)
            }
        }
    }

    /**
     * Parses a yyyyMMddHHmmss string and keeps only the date as yyyy-MM-dd; any exception yields
     * an empty string.
     */
    private fun changeTime(timeStr: String): String {
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val format = SimpleDateFormat("yyyy-MM-dd")
            format.format(simpleDateFormat.parse(timeStr))
        } catch (e: java.lang.Exception) {
            ""
        }
    }


    private inner class ArrayFilter : Filter() {

        /**
         * Filter runs this off the main thread, which is why reads of mOriginalValues are taken
         * under mLock.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // The first run stores mDatas by reference; later runs keep this snapshot, so the full
            // list survives mDatas being replaced by filtered results.
            if (mOriginalValues == null) {
                synchronized(mLock) { mOriginalValues = mDatas }
            }
            // A null or empty prefix returns a copy of the whole snapshot, undoing any earlier
            // filtering.
            if (prefix == null || prefix.isEmpty()) {
                val list: List<MrchTradeInfo>
                synchronized(mLock) { list = ArrayList<MrchTradeInfo>(mOriginalValues!!) }
                results.values = list
                results.count = list.size
            } else {
                // Both the prefix and each name are lowercased, so "Tea" matches "green TEA
                // house".
                val prefixString = prefix.toString().toLowerCase()
                val values: List<MrchTradeInfo>
                // Copying under the lock lets the loop below run unlocked while addFooterItem
                // changes the snapshot.
                synchronized(mLock) { values = ArrayList<MrchTradeInfo>(mOriginalValues!!) }
                val count = values.size
                val newValues = ArrayList<MrchTradeInfo>()
                for (i in 0 until count) {
                    val value = values[i]
                    // An item without a name is matched as an empty name.
                    val valueText = (value.mrchName ?: "").toLowerCase()

                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString)) {
                        newValues.add(value)
                    } else {
                        // Names are split on single spaces and trailing empty pieces dropped;
                        // break stops at the first matching word so a row is added once.
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        for (k in words.indices) {
                            if (words[k].contains(prefixString)) {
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
         * Filter calls this on the main thread, so replacing mDatas and notifying the adapter
         * happen there.
         */
        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            //noinspection unchecked
            mDatas = results.values as MutableList<MrchTradeInfo>
            updateOutViewInterface?.update(mDatas.size)
            // Both branches refresh the list; an empty result also passes the query text to
            // updateOutViewValueInterface.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetChanged()
                updateOutViewValueInterface?.update(prefix.toString())
            }
        }
    }
}
