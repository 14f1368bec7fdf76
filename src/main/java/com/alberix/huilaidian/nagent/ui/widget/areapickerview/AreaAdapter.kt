/*
 * Binds district rows for a picker list, showing each label in R.id.textview.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class AreaAdapter(layoutResId: Int, data: MutableList<AddressBean.CityBean.AreaBean>?) : BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Sets the blue resource colour when isStatus is true and a fixed hex colour otherwise, so a
     * recycled row never keeps an earlier highlight.
     */
    override fun convert(helper: BaseViewHolder, item: AddressBean.CityBean.AreaBean) {
        helper.setText(R.id.textview, item.label)
        helper.setTextColor(R.id.textview, if (item.isStatus) mContext.getColor(R.color.txt_color_blue) else Color.parseColor("#444444"))
    }
}
