/*
 * Lets the user pick a product type and forwards the choice to MerchantEnterActivity, which
 * carries it on to the small-merchant entry screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity

class SelectProductTypeActivity:BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_select_product_type
    }

    override fun initView() {
    }

    override fun getTitleId(): Int {
        return R.string.comm_select_product_type
    }

    /**
     * Maps btn_select_standard to product type "1" and btn_select_pinan to "2"; any other view id
     * does nothing.
     */
    fun onClick(v: View){
        when(v.id){
            R.id.btn_select_standard -> {
                MerchantEnterActivity.start(mActivity!!,"1")
            }
            R.id.btn_select_pinan -> {
                MerchantEnterActivity.start(mActivity!!,"2")
            }

        }

    }
}
