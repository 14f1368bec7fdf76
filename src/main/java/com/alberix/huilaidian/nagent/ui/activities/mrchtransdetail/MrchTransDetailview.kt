/*
 * Callback contract that the presenter uses to hand a fetched transaction detail to its screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam

interface MrchTransDetailview : IBaseView {
    fun getDetailSucess(param: MrchTransDetailRspParam)
}
