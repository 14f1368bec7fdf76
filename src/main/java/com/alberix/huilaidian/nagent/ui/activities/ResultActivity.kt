/*
 * Shows the outcome of an operation from Intent extras: a success or failure icon, the result
 * text, an optional reason and, on success, an optional message. start packs the values into
 * extras, and initView reads them back into the fields. onClick then uses transState, mOrderNo and
 * reason to decide where the finish button leads. Because those fields are filled only in
 * initView, onClick relies on initView having run first.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.order.EquipOrderInfoActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import net.welvenia.android.uikit.button.UIKitCommonButton

open class ResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set from the "state" extra. onClick treats only true as success, so null and false both take
     * the failure path.
     */
    var transState: Boolean? = null
    var transResult: String? = null
    var reason: String? = null
    var mOrderNo: String? = null

    companion object {

        /**
         * Success with no reason and no message; a non-empty orderNo later sends the finish button
         * to the order info screen.
         */
        fun start(activity: Activity, result: String, orderNo: String?) {
            start(activity, true, result, "", "", orderNo)
        }
        fun start(
            activity: Activity,
            state: Boolean,
            result: String,
            reason: String,
            msg : String = "",
            orderNo: String? = ""
        ) {
            // These extra keys must match the ones initView reads back.
            val intent = Intent(activity, ResultActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("result", result)
            intent.putExtra("reason", reason)
            intent.putExtra("message", msg)
            intent.putExtra("orderNo", orderNo)
            // CLEAR_TOP with SINGLE_TOP clears the activities above an existing ResultActivity in
            // the task and reuses it, instead of stacking a second one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_result
    }

    override fun initView() {
        // A missing "state" extra defaults to false, so the failure layout is shown.
        transState = intent.getBooleanExtra("state", false)
        reason = intent.getStringExtra("reason")
        transResult = intent.getStringExtra("result")
        if (transState == true) {
            findViewById<ImageView>(R.id.img_result).setImageResource(R.mipmap.result_success)
            // On success an empty reason hides its view, but on failure the reason is written even
            // when null.
            if (reason.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tv_reason).text = reason
            }
            val message = intent.getStringExtra("message")
            if (!message.isNullOrEmpty()){
                findViewById<TextView>(R.id.tvSuccessMsg).text = message
                findViewById<TextView>(R.id.tvSuccessMsg).visibility = View.VISIBLE
            }
            mOrderNo = intent.getStringExtra("orderNo")
            // The same non-empty check is used in onClick to open EquipOrderInfoActivity instead
            // of the main screen.
            if (!mOrderNo.isNullOrEmpty()){
                findViewById<UIKitCommonButton>(R.id.btn_finish).text = "去支付"
            }
        } else {
            findViewById<ImageView>(R.id.img_result).setImageResource(R.mipmap.result_fail)
            findViewById<TextView>(R.id.tv_reason).text = reason
        }
        // A null result keeps the layout's default text.
        if (transResult != null) {
            findViewById<TextView>(R.id.tv_result).text = transResult
        }
    }

    override fun isBack(): Boolean {
        return false
    }

    override fun onClick(p0: View?) {
        // Drops the click while CanClickUtils.isCanClick returns false.
        if (!CanClickUtils.isCanClick())
            return
        when (p0!!.id) {
            com.shanhao.huilaidian.ems.nagent.R.id.btn_finish -> {
                if (transState == true) {
                    if (mOrderNo.isNullOrEmpty()){
                        NagentApp.getInstance().goToMain(this)
                    }else{
                        EquipOrderInfoActivity.start(this,mOrderNo.orEmpty())
                    }
                } else {
                    // A failure whose reason contains "1003" goes to login. The return keeps
                    // finish() from also running.
                    if (reason?.contains("1003") == true) {
                        NagentApp.getInstance().goToLogin(this)
                        return
                    }
                    finish()
                }
            }
        }
    }
}
