/*
 * Declares the two updates the merchant list presenter makes: the three summary counts as text,
 * then the merchant rows with the overall total.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpay

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

interface UnionPayMrchListView: IBaseView {

    fun updateSumTitle(totalUnionPayMrchNum: String, pendingMrchNum: String, standardMrchNum: String)

    fun updateMrchInfoList(mrchInfos:List<MrchInfo>, totalSize:Int)
}
