/*
 * Shows the logged-in user's settlement bank name and card number, taken from AppConfig.getUser().
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.widget.TextView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R

/**
 * 我的结算卡
 */
class MySettleCardActivity : BaseActivity() {

    var tvBankName: TextView? = null

    var tvSettleCard: TextView? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_my_settle_card
    }

    /**
     * Depends on initView having already bound both TextViews, because of the !! calls; with no
     * logged-in user, the views keep their layout text.
     */
    override fun initData() {
        val loginUserInfo = AppConfig.getUser()
        loginUserInfo?.let {
            tvBankName!!.text = loginUserInfo.settleBankName
            tvSettleCard!!.text = loginUserInfo.settleCardNo
        }
    }

    override fun initView() {
        tvBankName = findViewById(R.id.tv_bank_name)
        tvSettleCard = findViewById(R.id.tv_settle_card)
    }

    override fun getTitleId(): Int {
        return R.string.comm_my_settle_card
    }
}
