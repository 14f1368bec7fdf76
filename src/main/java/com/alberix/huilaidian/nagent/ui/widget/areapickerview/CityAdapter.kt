/*
 * Binds city rows the same way as AreaAdapter, with the label in R.id.textview.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class CityAdapter(layoutResId: Int, data: MutableList<AddressBean.CityBean>?) : BaseQuickAdapter<AddressBean.CityBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Both branches set a colour, so a reused row never keeps the previous item's selection
     * highlight.
     */
    override fun convert(helper: BaseViewHolder, item: AddressBean.CityBean) {
        helper.setText(R.id.textview, item.label)
        helper.setTextColor(R.id.textview, if (item.isStatus) mContext.getColor(R.color.txt_color_blue) else Color.parseColor("#444444"))
    }
}
