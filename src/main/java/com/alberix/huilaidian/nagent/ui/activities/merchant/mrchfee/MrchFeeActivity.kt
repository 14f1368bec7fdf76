/*
 * Screen that shows merchant fee ranges. initView creates the presenter and requests the fee at
 * once. updateFee then copies the eight min and max strings for the feeAli, feeWx and feeUnion
 * scan fields into their matching text views.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import kotlinx.android.synthetic.main.activity_fee.*

/**
 * 商户费率查询
 */
class MrchFeeActivity : BaseActivity(), MrchFeeView {

    // Null until initView runs, where it is created just before getFee is called.
    var pressenter :MrchFeePresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fee
    }

    override fun getTitleId(): Int {
        return R.string.comm_mrch_fee
    }

    override fun initView() {
        pressenter = MrchFeePresenter(this)
        pressenter!!.getFee()
    }

    // Each field is shown as given, with no formatting.
    override fun updateFee(fee: MrchFeeBean) {
        tv_feeAliScanMax.text = fee.feeAliScanMax
        tv_feeAliScanMin.text = fee.feeAliScanMin
        tv_feeWxScanMax.text = fee.feeWxScanMax
        tv_feeWxScanMin.text = fee.feeWxScanMin
        tv_feeUnionScanFavourMax.text = fee.feeUnionScanFavourMax
        tv_feeUnionScanFavourMin.text = fee.feeUnionScanFavourMin
        tv_feeUnionScanNormalMax.text = fee.feeUnionScanNormalMax
        tv_feeUnionScanNormalMin.text = fee.feeUnionScanNormalMin
    }

}
