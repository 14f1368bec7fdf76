/*
 * View that receives the merchant details loaded by UnionDetailPresenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail

interface UnionView : IBaseView {
    fun updateMerchantDetailView(bean: UnionMerchantDetail)
}
