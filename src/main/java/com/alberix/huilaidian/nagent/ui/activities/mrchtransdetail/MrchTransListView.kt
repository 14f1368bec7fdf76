/*
 * View callbacks for a transaction list. It adds three callbacks to IBaseView's base methods: a
 * result for the first list load, a result for loading more items, and an update for the summary.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam

interface MrchTransListView : IBaseView {
    fun getTransListSucess(param: MrchTransListRespParam)
    fun loadMoreTransListSucess(param: MrchTransListRespParam)
    fun updateSummary(param: MrchTransListSummaryRespParam)
}
