/*
 * Callback contract through which SelectOrgPressenter delivers the organization list once a
 * request succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam

interface SelectOrgView : IBaseView{
    fun getOrgListsSucc(param: OrgRspParam)
}
