/*
 * Binds OrgBean rows, showing orgName instead of a label, with the same isStatus highlight as the
 * address adapters.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alberix.huilaidian.nagent.R

class OrgAdapter (layoutResId: Int, data: MutableList<OrgBean>?) : BaseQuickAdapter<OrgBean, BaseViewHolder>(layoutResId, data) {

    /**
     * isSelect and isNext are not read here; only isStatus picks the colour.
     */
    override fun convert(helper: BaseViewHolder, item: OrgBean) {
        helper.setText(R.id.textview, item.orgName)
        helper.setTextColor(R.id.textview, if (item.isStatus) mContext.getColor(R.color.txt_color_blue) else Color.parseColor("#444444"))
    }
}
