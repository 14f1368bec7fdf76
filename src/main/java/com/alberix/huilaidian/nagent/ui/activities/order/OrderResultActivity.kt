/*
 * Shows the result of an order operation on top of ResultActivity and decides where its button
 * leads. start puts the success flag, result, reason, message and order number into the intent
 * extras. onClick reads the order number back: with none, it goes to an open merchant list, an
 * open order list or the main screen; with one, ResultActivity handles the click.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity

class OrderResultActivity : ResultActivity() {

    companion object {
        /**
         * msg is stored under the key "message". orderNo defaults to empty, which sends onClick
         * down the navigation branch.
         */
        fun start(activity: BaseActivity, state: Boolean, result: String, reason: String, msg: String = "", orderNo: String = "") {
            activity.apply {
                val intent = Intent(this, OrderResultActivity::class.java)
                intent.putExtra("state", state)
                intent.putExtra("result", result)
                intent.putExtra("reason", reason)
                intent.putExtra("message", msg)
                intent.putExtra("orderNo", orderNo)
                startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
        val orderNo = intent.getStringExtra("orderNo")
        if (orderNo.isNullOrEmpty()) {
            NagentApp.instance.run {
                // The checks run in order, so an open EquipMerchantListActivity wins over
                // MainOrderListActivityNew when both exist.
                when {
                    isExistActivity(EquipMerchantListActivity::class.java) ->
                        goTo(this@OrderResultActivity, EquipMerchantListActivity::class.java)
                    isExistActivity(MainOrderListActivityNew::class.java) ->
                        goTo(this@OrderResultActivity, MainOrderListActivityNew::class.java)
                    else -> goToMain(this@OrderResultActivity)
                }
            }
        } else {
            super.onClick(v)
        }
    }
}
