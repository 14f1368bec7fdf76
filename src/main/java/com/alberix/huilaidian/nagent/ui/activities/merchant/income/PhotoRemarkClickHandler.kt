/*
 * Click listener for a photo entry. It stores the bean's remark in activity.remarkClick, then
 * opens the choose dialog for that remark.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean

internal class PhotoRemarkClickHandler(private val bean: PhotoImageBean, private val activity: InputSmallMrchInfoActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        activity.remarkClick = bean.remark
        activity.showChooseDialog(bean.remark)
    }

}
