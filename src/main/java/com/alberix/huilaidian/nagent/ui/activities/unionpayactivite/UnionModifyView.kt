/*
 * View callbacks for the modify flow, adding a success notification.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.base.IBaseView

interface UnionModifyView : IBaseView {
    fun modifySuccess()
}
