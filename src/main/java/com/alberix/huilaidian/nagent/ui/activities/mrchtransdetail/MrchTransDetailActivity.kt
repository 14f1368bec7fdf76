/*
 * Shows the details of one merchant transaction. start() puts a trade water id into the intent,
 * initView reads it back and asks the presenter to fetch that transaction, and the presenter then
 * calls getDetailSucess or onFail. On success the text views are filled, the failure row is shown
 * only for a failed status, and the remark row is shown only when a remark exists. On failure the
 * screen closes.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity

class MrchTransDetailActivity : BaseActivity(), MrchTransDetailview {
    override fun getLayoutId(): Int = R.layout.activity_mrch_trade_detail
    override fun getTitleId(): Int = R.string.comm_mrch_info_detail

    override fun initView() {

        // The key must match the one used in start(). If the extra is missing, a null id is still
        // passed on to the request.
        tradeWaterId = intent.getStringExtra("tradeWaterId")
        pressenter = MrchTransDetailPressenter(this)
        pressenter?.getDetail(tradeWaterId)
    }

    private var tradeWaterId: String? = null
    private var pressenter: MrchTransDetailPressenter? = null
    override fun getDetailSucess(param: MrchTransDetailRspParam) {

        findViewById<TextView>(R.id.tv_mrchName).text = param.mrchName
        findViewById<TextView>(R.id.tv_mrchNo).text = param.mrchNo
        findViewById<TextView>(R.id.tv_ordNo).text = param.ordNo
        findViewById<TextView>(R.id.tv_orgNo).text = param.orgName
        findViewById<TextView>(R.id.tv_orgUserNo).text = param.orgUserNo
        findViewById<TextView>(R.id.tv_tradeAmt).text = param.tradeAmt
        // The same amount fills two separate views, tv_tradeAmt and tv_trade_amt.
        findViewById<TextView>(R.id.tv_trade_amt).text = param.tradeAmt
        findViewById<TextView>(R.id.tv_tradeTime).text = param.tradeTime
        findViewById<TextView>(R.id.tv_feeAmt).text = param.feeAmt
        findViewById<TextView>(R.id.tv_trade_state).text = param.tradeStatusName
        findViewById<TextView>(R.id.tv_SubTransType).text = param.payChannelName

        // Visibility is set in both branches, so calling this again with a different status never
        // leaves the failure row in its old state.
        if (param.tradeStatus == TransStatus.FAIL.code){
            findViewById<LinearLayout>(R.id.line_fail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_fail).text = param.tradeMsg
        }else{
            findViewById<LinearLayout>(R.id.line_fail).visibility = View.GONE
        }
        // Both null and "" hide the remark row. Only a non-empty remark is shown.
        if (param.tradeRemark.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.line_remark).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.line_remark).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tradeRemark).text = param.tradeRemark
        }
    }
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        // After the base handling the activity finishes, so any failed request closes the screen,
        // including the presenter's own "-107" communication error.
        finish()
    }

    companion object {
        /**
         * The id may be null and is stored under the same "tradeWaterId" key that initView reads.
         */
        fun start(activity: Activity?, tradeWaterId: String?) {
            val intent = Intent(activity, MrchTransDetailActivity::class.java)
            intent.putExtra("tradeWaterId", tradeWaterId)
            activity?.startActivity(intent)
        }
    }
}
