/*
 * Shows an account summary of three amounts above a two-column menu grid, with pull-to-refresh.
 * initData binds the views, sets up the grid, creates the presenter and requests the summary. The
 * presenter reports back through updateAccountSummary or onFail, and both end a running refresh.
 * The stored summary and the persisted eye flag together decide what updateSummary draws:
 * formatted amounts, masks, or nothing until a summary has arrived.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.HomeMenu
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.adapter.MainMenuAdapter
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.widget.SwipeRefreshLayout
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.toast

/**
 *
 *     desc : 身份首页
 */
class NagentFragment : BaseFragment(), View.OnClickListener, AnagentView ,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Hint beside the refresh layout, rewritten by onLoose, onNormal, onRefresh and stopRefresh to
     * follow the pull state.
     */
    private var mHint: TextView? = null

    private var mSwipeLayout: SwipeRefreshLayout? = null
    private var rvMenu : RecyclerView? = null
    var tvTradeAmt : TextView? = null
    var tvProfitAmt : TextView? = null
    var tvTotalProfitAmt : TextView? = null
    var presenter : AcoountSummaryPresenter? = null     //账户P
    var summary : AccountSummay? = null
    /**
     * Eye flag, loaded from AppConfig in initData with a default of true and written back on every
     * toggle.
     */
    var isOpenEye : Boolean = true
    var imgEye : ImageView? = null

    private lateinit var transAdapter : MainMenuAdapter

    override fun initLayout(): Int {
        return R.layout.fragment_nagent
    }

    override fun initData() {
        // Read before updateEyeImg runs at the end of initData, so the icon matches the saved
        // choice on first display.
        isOpenEye = AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_EYE, true)
        mFragmentView.apply {
            mFragmentView.run {
                rvMenu = findViewById(com.shanhao.huilaidian.ems.nagent.R.id.rv_menu)
                tvTradeAmt = findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_trade_amt)                            //交易额
                tvProfitAmt = findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_trade_profit_amt)                    //收益
                tvTotalProfitAmt = findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_total_profit_amt)               //总收益
                imgEye = findViewById(R.id.img_eye)
                mSwipeLayout = findViewById(com.shanhao.huilaidian.ems.nagent.R.id.swipe_container)                       //刷新布局
                mHint = findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_update_state)                                   //刷新状态
                mHint?.text = "下拉刷新"
            }
        }
        mSwipeLayout?.setOnRefreshListener(this)
        mFragmentView.findViewById<TextView>(R.id.tv_look_detail).setOnClickListener(this)
        imgEye?.setOnClickListener(this)
        transAdapter = MainMenuAdapter(requireActivity(), HomeMenu.mMenuItems)
        val gridLayoutManager = GridLayoutManager(mActivity, 2)//第二个参数就是列数
        // Each menu item's span is taken out of the 2 columns: an item with span 2 fills a row,
        // and two items with span 1 share one. It indexes the same list given to the adapter, so
        // positions line up.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return HomeMenu.mMenuItems[position].span
            }
        }
        rvMenu?.layoutManager = gridLayoutManager
        rvMenu?.adapter = transAdapter
        // The presenter gets this fragment as its view and answers through updateAccountSummary or
        // onFail.
        presenter = AcoountSummaryPresenter(this)
        presenter?.getAccountSummary()
        updateEyeImg()
        view!!.findViewById<LinearLayout>(R.id.lineCustomerService).onClick {
            NagentHelpActivity.start(requireActivity(), url = Constants.URL_CUSTOMER_SERVICE)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.img_eye ->{
                // A toggle flips the flag, saves it, then redraws both the icon and the amounts
                // from the stored summary without a new request.
                isOpenEye = !isOpenEye
                AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_EYE,isOpenEye)
                updateEyeImg()
                updateSummary()
            }
            R.id.tv_look_detail ->{
                toast("敬请期待")
            }
        }
    }

    override fun onLoose() {
        mHint?.text = "松手刷新"
    }

    override fun onNormal() {
        mHint?.text = "下拉刷新"
    }

    override fun onRefresh() {
        mHint?.text = "正在刷新，请等待"
        // Sends the same request as the first load; the spinner stays until updateAccountSummary
        // or onFail calls stopRefresh.
        presenter?.getAccountSummary()
    }

    private fun updateEyeImg(){
        if (isOpenEye){
            imgEye?:return
            imgEye?.setImageResource(R.mipmap.ic_fragment_nagent_eye_open)
        }else{
            imgEye?:return
            imgEye?.setImageResource(R.mipmap.ic_fragment_nagent_eye_close)
        }
    }

    /**
     * Returns without touching the text while no summary has arrived. A null amount falls back to
     * "0.00" before AmountUtil.addDot formats it.
     */
    private fun updateSummary(){
        if (isOpenEye){
            summary?:return
            tvTradeAmt?.text = AmountUtil.addDot(summary?.tradeAmt?:"0.00")
            tvProfitAmt?.text = AmountUtil.addDot(summary?.profitAmt?:"0.00")
            tvTotalProfitAmt?.text = AmountUtil.addDot(summary?.totalProfitAmt?:"0.00")
        }else{
            summary?:return
            tvTradeAmt?.text = "****"
            tvProfitAmt?.text = "****"
            tvTotalProfitAmt?.text = "****"
        }
    }

    /**
     * Acts only while refreshing, so after the first load, which is not a pull, it changes
     * nothing.
     */
    private fun stopRefresh() {
        if (mSwipeLayout!!.isRefreshing) {
            mSwipeLayout?.isRefreshing = false
            mSwipeLayout?.stopRefresh()
            mHint?.text = "下拉刷新"
        }
    }

    override fun updateAccountSummary(summary: AccountSummay) {
        // Kept so that later eye toggles can redraw the amounts.
        this.summary = summary
        updateSummary()
        stopRefresh()
    }

    override fun showProgress(msg: String?) {
    }

    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        // After the base class handles the failure, the refresh state and hint are reset so
        // another pull can start.
        stopRefresh()
    }


}
