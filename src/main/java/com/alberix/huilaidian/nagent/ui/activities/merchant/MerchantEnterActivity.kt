/*
 * Lets the user choose one of five merchant categories and opens the matching info-entry screen.
 * It is opened through start, which stores a product type in the intent, and initData reads it
 * back. Only the small-merchant entry passes that product type on; the other four call
 * InputMrchInfoActivity with just a category. BaseActivity takes the layout and title from
 * getLayoutId and getTitleId, and initView makes this activity the click listener for all five
 * rows.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.content.Intent
import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import kotlinx.android.synthetic.main.activity_merchant_enter.*

/**
 * 商户入驻， 输入商户类型
 *
 * 5种商户入驻
 */
class MerchantEnterActivity : BaseActivity(),View.OnClickListener{


    // Null until initData runs, and also null if the activity was launched without the productType
    // extra.
    private var productType:String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_enter
    }

    override fun getTitleId(): Int {
        return R.string.comm_merchant_enter
    }

    override fun initView() {
        line_merchant_type_company.setOnClickListener(this)
        line_merchant_type_person.setOnClickListener(this)
        line_merchant_type_government.setOnClickListener(this)
        line_merchant_type_other.setOnClickListener(this)
        line_merchant_type_small.setOnClickListener(this)
    }

    override fun initData() {
        productType = intent.getStringExtra("productType")
    }


    companion object {

        /**
         * The extra key must match the one read in initData, or productType stays null.
         */
        fun start(activity: BaseActivity,productType:String) {
            var intent = Intent(activity, MerchantEnterActivity::class.java)
            intent.putExtra("productType",productType)
            activity.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        // When CanClickUtils.isCanClick() returns false the click is ignored and no screen opens.
        if (CanClickUtils.isCanClick()){
            when(v!!.id){
                R.id.line_merchant_type_company -> InputMrchInfoActivity.start(this, MrchType.TYPE_COMPANY)
                R.id.line_merchant_type_person -> InputMrchInfoActivity.start(this, MrchType.TYPE_PERSON)
                R.id.line_merchant_type_government -> InputMrchInfoActivity.start(this, MrchType.TYPE_GOVERMENT)
                R.id.line_merchant_type_other -> InputMrchInfoActivity.start(this, MrchType.TYPE_OTHER)
                R.id.line_merchant_type_small -> InputSmallMrchInfoActivity.start(this, MrchType.TYPE_SMALL,productType)
            }
        }
    }
}
