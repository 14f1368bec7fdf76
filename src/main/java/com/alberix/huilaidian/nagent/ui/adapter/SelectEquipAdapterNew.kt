/*
 * Lists the equipment already picked for one allotment in a RecyclerView. Each row shows the
 * serial and model name, plus a delete icon. A click on the icon hands that row's EquipBean back
 * to the hosting EquipAllotActivity through its remove method. The adapter's activity must
 * therefore be an EquipAllotActivity.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

import java.text.NumberFormat

/**
 * 一次调拨被选中的设备
 */
class SelectEquipAdapterNew(var activity: BaseActivity, var dataList: List<EquipBean>?) :
    RecyclerView.Adapter<SelectEquipAdapterNew.ViewHolder>() {
    private val mInflater: LayoutInflater
    private val nf: NumberFormat

    init {
        nf = NumberFormat.getCurrencyInstance()
        nf.maximumFractionDigits = 2
        mInflater = LayoutInflater.from(activity)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder, which forces dataList with !!, is not
        // reached while the list is null.
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(dataList!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed so the row gets the parent's layout params, and attachToRoot is
        // false because RecyclerView attaches the row itself.
        val view = mInflater.inflate(R.layout.adapter_equip_allot, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder
    internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val tvSn: TextView = itemView.findViewById(R.id.tv_sn)
        private val img: ImageView = itemView.findViewById(R.id.img_select)
        private val tvType: TextView = itemView.findViewById(R.id.tv_type)

        // This is the bean the row currently shows, and the click handler reads it. It stays null
        // until the first bindData.
        private var item: EquipBean? = null

        init {
            // The listener is set once per holder. Because it reads item at click time, a recycled
            // holder removes whatever row it is bound to now.
            img.setOnClickListener(this)
        }

        @SuppressLint("SetTextI18n")
        fun bindData(item: EquipBean) {
            this.item = item
            tvSn.text = item.equipCsn
            tvType.text = item.modelName
            // Every row here is already selected, so the icon is always the delete image.
            img.setImageResource(R.mipmap.select_delete)
        }


        override fun onClick(v: View) {
            when (v.id) {
                // The cast throws ClassCastException if the adapter was built with any
                // BaseActivity other than EquipAllotActivity.
                R.id.img_select -> (activity as EquipAllotActivity).remove(item!!)
            }
        }
    }


}
