/*
 * Shows a list of UnionPay merchants in a RecyclerView, each row giving the merchant name, a
 * picture status and a transaction status, with a hint line under each status. onBindViewHolder
 * turns the raw picStatus and tranStatus keys into StandardType values and fills in the texts. It
 * then hands those types to the holder, which colours each status and shows or hides its hint
 * group. Two AppConfig switches, read on every bind, can hide either status section entirely. The
 * one backing list is read by binding and by row clicks, and the data methods change it in place.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.getInt

/**
 * The list passed in must be mutable at runtime, because addData and refreshData cast it to
 * MutableList and change it directly. The adapter keeps this reference, so the caller's list is
 * the one that gets changed.
 */
class UnionPayMerchantAdapter(private var mrchInfos : List<MrchInfo>) : RecyclerView.Adapter<UnionPayMerchantAdapter.ViewHolder>(){

    private val TAG = "UnionPayMerchantAdapter"

    /**
     * Starts as a no-op lambda, so a click before setOnItemClickListener does nothing and no null
     * check is needed.
     */
    private var onItemClickListener: (MrchInfo, Int) -> Unit = { _, _ -> }

    fun setOnItemClickListener(listener: (MrchInfo, Int) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * 增量刷新数据
     */
    fun addData(data : List<MrchInfo>){
        Log.d(TAG, "addData: 添加新数据 --> data == $data")
        (mrchInfos as MutableList).addAll(data)
        // Rebinds every row rather than notifying only the inserted range.
        notifyDataSetChanged()
    }

    /**
     * 更新数据, 全局刷新
     */
    fun refreshData(data : List<MrchInfo>){
        Log.d(TAG, "refreshData: 刷新清空旧数据")
        (mrchInfos as MutableList).clear()
        // Clearing first and then reusing addData means a single notifyDataSetChanged covers both
        // steps. An empty data list leaves the adapter empty.
        addData(data)
    }

    override fun getItemCount(): Int {
        return mrchInfos.size
    }

    /**
     * Every position gets its own view type, so onCreateViewHolder receives the position as
     * viewType. A holder is then only reused for that same position, and the click handler relies
     * on this to know its row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val mrchInfo = mrchInfos[position]
        val picStandardType =
            UnionPayPicStatus.StandardType.getStandardTypeByKey(mrchInfo.picStatus.orEmpty())
        val tranStandardType =
            UnionPayTranStatus.StandardType.getStandardTypeByKey(mrchInfo.tranStatus.orEmpty())
        viewHolder.apply {
            mrchName?.text = mrchInfo.mrchName
            picStatus?.text = picStandardType.value
            // A null or empty merchant message falls back to a fixed prompt asking for a picture
            // bearing the UnionPay mark.
            picNotStandardMsg?.text = mrchInfo.mrchMsg.let {
                if (it.isNullOrEmpty()) {
                    "请提交带银联标识图片"
                } else {
                    it
                }
            }
            tranStatus?.text = tranStandardType.value
            // The shortfall is 2 minus tranNum when tranNum is at most 2, otherwise 0. A null
            // tranNum counts as 0. For example, tranNum 1 gives "1", 0 gives "2" and 5 gives "0".
            tranNotStandardMsg?.text = "云闪付2笔（含）交易金额2元（含）以上交易还差${(mrchInfo.tranNum?.getInt()?: 0).let { 
                if (it <= 2)
                    2 - it
                else 
                    0
            }}笔"

            // Runs after the texts are set and only changes colours and visibility.
            viewHolder.updatePicStatusAndMsg(picStandardType)
            viewHolder.updateTranStatusAndMsg(tranStandardType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_union_pay_mrch, parent, false)
        // The viewType handed in here is the row position, because of getItemViewType.
        return ViewHolder(view, viewType)
    }

    /**
     * The findViewById results are nullable, so every use goes through ?. and a layout without one
     * of these ids simply skips that view.
     */
    inner class ViewHolder(itemView: View, position: Int) : RecyclerView.ViewHolder(itemView) {
        val picTitle: TextView? = itemView.findViewById<TextView>(R.id.itemPicTitle)
        val transTitle: TextView? = itemView.findViewById<TextView>(R.id.itemTransTitle)
        val mrchName: TextView? = itemView.findViewById<TextView>(R.id.mrch_name)
        val picStatus: TextView? = itemView.findViewById<TextView>(R.id.pic_status)
        val picNotStandardMsg: TextView? = itemView.findViewById<TextView>(R.id.pic_not_standard_msg)
        val tranStatus: TextView? = itemView.findViewById<TextView>(R.id.tran_status)
        val tranNotStandardMsg: TextView? = itemView.findViewById<TextView>(R.id.tran_not_standard_msg)
        /**
         * A Group changes the visibility of all its referenced views together.
         */
        private val groupPicNotStandard = itemView.findViewById<Group>(R.id.group_pic_not_standard)
        private val groupTransNotStandard = itemView.findViewById<Group>(R.id.group_trans_not_standard)

        private val standardColor = Color.parseColor("#333333")
        private val pendingColor = Color.parseColor("#108C3E")
        private val noStandardColor = Color.parseColor("#FF0000")

        fun updatePicStatusAndMsg(unionPayPicStandardType : UnionPayPicStatus.StandardType) {
            // The switch defaults to true. When it is off, the status text, its hint group and the
            // section title are all hidden.
            if (AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH, true)) {
                // Any other StandardType leaves the colour and the group visibility as they were.
                when (unionPayPicStandardType) {
                    UnionPayPicStatus.NO_STANDARD -> {
                        this.picStatus?.setTextColor(noStandardColor)
                        groupPicNotStandard?.visibility = View.VISIBLE
                    }

                    UnionPayPicStatus.STANDARD -> {
                        this.picStatus?.setTextColor(standardColor)
                        groupPicNotStandard?.visibility = View.GONE
                    }

                    UnionPayPicStatus.PENDING -> {
                        this.picStatus?.setTextColor(pendingColor)
                        groupPicNotStandard?.visibility = View.GONE
                    }
                    else -> {}
                }
            } else {
                this.picStatus?.visibility = View.GONE
                groupPicNotStandard?.visibility = View.GONE
                picTitle?.visibility = View.GONE
            }
        }

        fun updateTranStatusAndMsg(unionPayTranStandardType: UnionPayTranStatus.StandardType) {
            // Mirrors the picture logic for the transaction section, under its own switch.
            if (AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH, true)) {
                when (unionPayTranStandardType) {
                    UnionPayTranStatus.NO_STANDARD -> {
                        tranStatus?.setTextColor(noStandardColor)
                        groupTransNotStandard?.visibility = View.VISIBLE
                    }
                    UnionPayTranStatus.STANDARD -> {
                        tranStatus?.setTextColor(standardColor)
                        groupTransNotStandard?.visibility = View.GONE
                    }
                    UnionPayTranStatus.PENDING -> {
                        tranStatus?.setTextColor(pendingColor)
                        groupTransNotStandard?.visibility = View.GONE
                    }
                    else -> {}
                }
            } else {
                tranStatus?.visibility = View.GONE
                groupTransNotStandard?.visibility = View.GONE
                transTitle?.visibility = View.GONE
            }
        }

        init {
            itemView.setOnClickListener {
                // A click is only forwarded when CanClickUtils.isCanClick() returns true.
                if (CanClickUtils.isCanClick()) {
                    Log.d(TAG, "itemView点击监听 --> 点击position ==" + position)
                    // This position is the constructor argument, which is the viewType of the row
                    // this holder was created for. The item is read from the current list at that
                    // index.
                    onItemClickListener.invoke(mrchInfos[position], position)
                }
            }
        }
    }

}
