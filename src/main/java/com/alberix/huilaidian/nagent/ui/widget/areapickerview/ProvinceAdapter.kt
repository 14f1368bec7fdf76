/*
 * Binds top-level AddressBean rows, with the label in R.id.textview.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class ProvinceAdapter(layoutResId: Int, data: MutableList<AddressBean>?) : BaseQuickAdapter<AddressBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Uses blue when isStatus is true and a fixed hex colour otherwise; the children lists are not
     * read here.
     */
    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.textview, item.label)
        helper.setTextColor(R.id.textview, if (item.isStatus) mContext.getColor(R.color.txt_color_blue) else Color.parseColor("#444444"))
    }
}
