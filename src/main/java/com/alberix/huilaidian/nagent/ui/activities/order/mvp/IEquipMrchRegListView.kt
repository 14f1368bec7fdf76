/*
 * Callbacks a merchant list screen implements to receive either the list response or the error
 * from each load.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp

interface IEquipMrchRegListView : IBaseView {
    fun onGetMrchListsError(t: Throwable)
    fun onGetMrchListsSuccess(resp: MrchRegMrchListsResp)
}
