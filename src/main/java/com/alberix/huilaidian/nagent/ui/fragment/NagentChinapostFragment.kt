/*
 * Drives the home dashboard: trade-summary tiles, a menu grid, an embedded advert fragment and a
 * one-off dialog advert. onViewCreated sets up pull-to-refresh, requests dialog ads, builds the
 * menu, creates the presenter and asks it for the summary. The presenter answers through
 * updateEmsTradeSummary, which stores the summary, redraws the tiles and ends any refresh spinner;
 * onFail also ends it. A pull refresh repeats the summary request and swaps in a new
 * HomeAdvertFragment. Which dialog ads were already shown, and when, is kept in AppConfig under
 * keys suffixed with the phone number.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.trans.impl.AdvertInterfaceImpl
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.KEY_UNION_ACTIVITIES_ID
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.alberix.huilaidian.nagent.trans.AdsListResp
import com.alberix.huilaidian.nagent.trans.interfaces.AdvertInterface
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.agent.AgentActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyListActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftListActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.EquipManagerActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.MrchTransListActivity
import com.alberix.huilaidian.nagent.ui.activities.order.EquipMerchantListActivity
import com.alberix.huilaidian.nagent.ui.activities.order.MainOrderListActivityNew
import com.alberix.huilaidian.nagent.ui.activities.transdetail.TransDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.unionpay.UnionPayMrchListActivity
import com.alberix.huilaidian.nagent.ui.adapter.MainMenuAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.ui.widget.SwipeRefreshLayout
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showAdverDialog
import java.util.Calendar
import java.util.Date
import android.widget.ImageView

/**
 * Implementing NagentChinapostView lets the presenter push results here. The refresh listener's
 * onRefresh, onLoose and onNormal update the status text above the list.
 */
class NagentChinapostFragment : BaseFragment(), NagentChinapostView, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null until the first presenter response; updateSummary shows zero values while it is null.
     */
    private var summary: EmsTradeSummary? = null

    /**
     * Created in onViewCreated; the safe calls make a refresh before that a no-op for the summary.
     */
    private var presenter: NagentChinapostPresenter? = null

    private var advertInterface: AdvertInterface? = null

    private var transAdapter: MainMenuAdapterNew? = null

    private var rvMenu: RecyclerView? = null
    private var mSwipeLayout: SwipeRefreshLayout? = null

    /**
     * Hours from the stored last dialog-ad time for this phone number to now, with milliseconds
     * cleared. With no record, the 1970 default gives a very large value. If parsing returns null,
     * now is used and the result is zero.
     */
    private val lastConsumeAdvDifferHours: Float
        get() {
            val calendar = Calendar.getInstance()
            calendar[Calendar.MILLISECOND] = 0
            val nowDate = calendar.time
            val lastConsumeAdvTime =
                AppConfig.getStringValue("lastConsumeAdvTime" + AppConfig.getPhoneNo(), "1970-01-01 00:00:00")
            var lastDate: Date? = DateUtil.toDate(lastConsumeAdvTime, "yyyy-MM-dd HH:mm:ss")
            if (null == lastDate) {
                lastDate = nowDate
            }
            val lastTimeStr = DateUtil.toFormatString("yyyy-MM-dd HH:mm:ss", lastDate)
            XLog.d("上次消费首页广告时间 == $lastTimeStr")
            // lastDate cannot be null here because of the fallback above.
            return DateUtil.differHours(lastDate!!, nowDate)
        }

    /**
     * Both the detail button and the close button record the ad's id and the current time before
     * navigating or tracking. That keeps the ad out of later dialogs. The list passed in is the
     * one loaded in updateDialogAdvert, so the new id is appended to it and the whole list is
     * rewritten.
     */
    private fun showAdvertDialog(lastAdsDetail: AdsDetail, idList: ArrayList<String>) {
        val adsImgUrl = lastAdsDetail.adsImgUrl
        showAdverDialog(this, adsImgUrl.orEmpty(),
            {
                updateLastAdConsumeTimeAndId(lastAdsDetail.adsId, idList)
                NagentHelpActivity.start(
                    requireActivity(),
                    lastAdsDetail.adsTitle,
                    lastAdsDetail.adsFlowUrl
                )
                "dialogAdClick".trackEvent {
                    put("click_btn_name", "广告详情")
                }
            },
            {
                updateLastAdConsumeTimeAndId(lastAdsDetail.adsId, idList)
                "dialogAdClick".trackEvent {
                    put("click_btn_name", "关闭")
                }
            }
        )
    }

    /**
     * Acts only while the spinner is showing, so the initial summary load leaves the layout
     * untouched. mSwipeLayout must have been found in onViewCreated, or the !! throws.
     */
    private fun stopRefresh() {
        if (mSwipeLayout!!.isRefreshing) {
            mSwipeLayout?.isRefreshing = false
            mSwipeLayout?.stopRefresh()
        }
    }

    /**
     * Asks for home dialog ads, drops ids already shown, and offers the last remaining ad. The
     * reverse makes that the earliest returned one. Example: the server returns [A,B,C], reversed
     * to [C,B,A]. With stored ids ["A"] this leaves [C,B], so B is shown.
     */
    private fun updateDialogAdvert() {
        //消费者广告弹窗
        val nowDate = Calendar.getInstance()
        // The hour is taken when the request is sent, not when the response arrives.
        val nowTimeHour = nowDate[Calendar.HOUR_OF_DAY]
        advertInterface = AdvertInterfaceImpl(this)
        advertInterface?.getAdList(AdsMode.DIALOG, AdsPosition.HOME) { resp: AdsListResp ->
            val adsListResp = resp.respDetail
            val adsDetailList = adsListResp?.adsList
            adsDetailList?.reverse()
            // No dialog is shown for hours 0 through 5.
            if (nowTimeHour < 0 || nowTimeHour >= 6) {
                if (!adsDetailList.isNullOrEmpty()) {
                    val lastConsumeAdvID =
                        AppConfig.getStringValue("lastConsumeAdvID" + AppConfig.getPhoneNo(), "")
                    var idList = arrayListOf<String>()
                    // The stored value is a JSON array of ad ids. A missing or empty value leaves
                    // the list empty, so no ad is filtered.
                    if (lastConsumeAdvID.isNullOrEmpty().not()) {
                        idList = Gson().fromJson(lastConsumeAdvID,
                            object : TypeToken<ArrayList<String>?>() {}.type)
                    }
                    adsDetailList.removeAll { idList.contains(it.adsId) }
                    if (adsDetailList.size > 0) {
                        val lastAdsDetail = adsDetailList.last()
                        if (!idList.contains(lastAdsDetail.adsId) || lastConsumeAdvDifferHours > 24) {
                            showAdvertDialog(lastAdsDetail, idList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the current time with milliseconds and appends the id, using an empty string for null.
     * The list is then serialised to JSON; both values are keyed by the current phone number.
     */
    private fun updateLastAdConsumeTimeAndId(adsId: String?, idList: ArrayList<String>) {
        val currentTime = DateUtil.nowDateTime("yyyy-MM-dd HH:mm:ss.SSS")
        AppConfig.setStringValue("lastConsumeAdvTime" + AppConfig.getPhoneNo(), currentTime)
        idList.add(adsId.orEmpty())
        val idListJson = Gson().toJson(idList)
        AppConfig.setStringValue("lastConsumeAdvID" + AppConfig.getPhoneNo(), idListJson)
    }

    /**
     * Redraws the four tiles and two month lines from summary. Amount fields missing from the
     * summary show "0.00" and count fields show "0". Each tile is looked up again per call, and
     * any missing view is skipped. The second tile of each row gets margin_15 of start padding.
     */
    private fun updateSummary() {
        requireView().findViewById<View?>(R.id.itemTodayAmt)
            ?.let { setIconTag(it, R.mipmap.ic_fragment_nagent_amt_tag) }
        requireView().findViewById<View?>(R.id.itemTodayAmt)?.let { setTitle(it, "交易金额") }
        requireView().findViewById<View?>(R.id.itemTodayAmt)?.let {
            setValue(it, AmountUtil.addDot(summary?.tradeAmtToday ?: "0.00"))
        }

        requireView().findViewById<View?>(R.id.itemTodayTradeNumber)?.let {
            setIconTag(it, R.mipmap.ic_fragment_nagent_amt_tag)
        }
        requireView().findViewById<View?>(R.id.itemTodayTradeNumber)
            ?.let { setTitle(it, "交易笔数") }
        requireView().findViewById<View?>(R.id.itemTodayTradeNumber)
            ?.let { setValue(it, summary?.tradeNumToday ?: "0") }
        requireView().findViewById<View?>(R.id.itemTodayTradeNumber)?.let {
            it.setPaddingRelative(resources.getDimensionPixelSize(R.dimen.margin_15), 0, 0, 0)
        }

        requireView().findViewById<View?>(R.id.itemTodayRegNumber)?.let {
            setIconTag(it, R.mipmap.ic_fragment_nagent_goods_tag)
        }
        requireView().findViewById<View?>(R.id.itemTodayRegNumber)?.let { setTitle(it, "进件数") }
        requireView().findViewById<View?>(R.id.itemTodayRegNumber)
            ?.let { setValue(it, summary?.mrchRegNumToday ?: "0") }

        requireView().findViewById<View?>(R.id.itemTodayResSucNumber)?.let {
            setIconTag(it, R.mipmap.ic_fragment_nagent_goods_tag)
        }
        requireView().findViewById<View?>(R.id.itemTodayResSucNumber)
            ?.let { setTitle(it, "进件成功数") }
        requireView().findViewById<View?>(R.id.itemTodayResSucNumber)
            ?.let { setValue(it, summary?.mrchRegSucNumToday ?: "0") }
        requireView().findViewById<View?>(R.id.itemTodayResSucNumber)?.let {
            it.setPaddingRelative(resources.getDimensionPixelSize(R.dimen.margin_15), 0, 0, 0)
        }

        requireView().findViewById<TextView?>(R.id.tvMonthAmt)
            ?.let { it.text = "本月交易金额：${AmountUtil.addDot(summary?.tradeAmtMonth ?: "0.00")}" }
        requireView().findViewById<TextView?>(R.id.tvMonthNumber)
            ?.let { it.text = "本月进件数：${summary?.mrchRegNumMonth ?: "0"}" }
    }

    /**
     * Only the customer-service row is bound here; everything else is set up in onViewCreated.
     */
    override fun initData() {
        requireView().findViewById<LinearLayout>(R.id.lineCustomerService).onClick {
            NagentHelpActivity.start(requireActivity(), url = Constants.URL_CUSTOMER_SERVICE)
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_nagent_chinapost
    }

    /**
     * Taps are ignored whenever isCanClick returns false. The amount entries open the transaction
     * list with 1 for today and 2 for the month. The registration entries switch the host
     * MainContentActivity to its merchant fragment, then post the matching list filter. The cast
     * fails if the host is a different activity.
     */
    override fun onClick(view: View?) {
        if (CanClickUtils.isCanClick()) {
            when (view!!.id) {
                R.id.itemTodayAmt -> {
                    MrchTransListActivity.start(requireActivity(), 1)
                }

                R.id.itemTodayRegNumber -> {
                    (getMActivity() as MainContentActivity).checkMrchFragment()
                    MerchantDataEvent.updateList(MerchantDataEvent.UPDATE_TODAY_ALL)
                }

                R.id.itemTodayResSucNumber -> {

                    (getMActivity() as MainContentActivity).checkMrchFragment()
                    MerchantDataEvent.updateList(MerchantDataEvent.UPDATE_TODAY_SUCC)
                }

                R.id.tvMonthAmt -> {
                    MrchTransListActivity.start(requireActivity(), 2)
                }

                R.id.tvMonthNumber -> {

                    (getMActivity() as MainContentActivity).checkMrchFragment()
                    MerchantDataEvent.updateList(MerchantDataEvent.UPDATE_MONTH_ALL)
                }

                R.id.tv_look_detail -> {
                    startActivity(Intent(requireActivity(), TransDetailActivity::class.java))
                }
            }
        }
    }

    override fun onFail(code: String?, reason: String?) {
        // The spinner is ended after the base failure handling so it does not stay on after an
        // error.
        super.onFail(code, reason)
        stopRefresh()
    }

    override fun onLoose() {
        requireView().findViewById<TextView?>(R.id.tv_update_state)?.let {
            it.text = "松手刷新"
        }
    }

    override fun onNormal() {
        requireView().findViewById<TextView?>(R.id.tv_update_state)?.let {
            it.text = "下拉刷新"
        }
    }

    /**
     * The spinner ends when the presenter answers, through updateEmsTradeSummary or onFail.
     * Replacing the advert container with a fresh fragment reloads the adverts. Any exception from
     * the transaction is only logged.
     */
    override fun onRefresh() {
        requireView().findViewById<TextView>(R.id.tv_update_state).text = "正在刷新，请等待"
        presenter?.getEmsTradeSummary()
        try {
            val supportFragMgr = childFragmentManager
            if (supportFragMgr != null) {
                val trans: FragmentTransaction = supportFragMgr.beginTransaction()
                trans.replace(R.id.lineAdvert, HomeAdvertFragment()).commit()
            }
        } catch (e: Exception) {
            XLog.e("运行异常：", e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvMenu = mFragmentView.findViewById(R.id.rv_menu)
        // 下拉刷新
        mSwipeLayout = mFragmentView.findViewById<SwipeRefreshLayout?>(R.id.swipe_container)
        mFragmentView.findViewById<TextView>(R.id.tv_update_state).text = "下拉刷新"
        // The refresh listener is set before any data request, so a pull during loading is still
        // handled.
        mSwipeLayout?.setOnRefreshListener(this)

        // Dialog ads are requested once per view creation, independent of refresh.
        updateDialogAdvert()

        // Four fixed entries come first; optional entries are appended after them in the order
        // below.
        val mtransList = mutableListOf(
            MainMenuItem("进件", R.mipmap.ic_home_merchant_enter, TransType.MERCHANT_ENTER),
            MainMenuItem(
                "商户交易明细",
                R.mipmap.ic_home_mrch_trans_detail,
                TransType.HOME_MENU_MRCH_TRANS_DETAIL
            ),
            MainMenuItem(
                "设备申领",
                R.mipmap.ic_home_order_pay,
                TransType.HOME_MENU_ORDER_PAY
            ),
            MainMenuItem(
                "设备订单",
                R.mipmap.ic_home_order_list,
                TransType.HOME_MENU_ORDER_LIST
            )
        )
        // Each supported activity adds an entry with type 993 and its activityId in
        // transTypeValue. A missing name falls back to a default label. Map iteration order
        // decides the order of these entries.
        val activityBeanAll = AppConfig.getActivityBeanAll()
        if (activityBeanAll != null) {
            for ((_, value) in activityBeanAll) {
                if (value.isSupport()) {
                    val moduleItem = MainMenuItem(
                        value.activityName ?: "云闪付活动", R.mipmap.icon_union_pay, 993
                    )
                    moduleItem.transTypeValue = value.activityId
                    mtransList.add(moduleItem)
                }
            }
        }
        // Per-phone-number flags decide whether the verification and exchange entries appear. Both
        // default to off.
        if (AppConfig.getBooleanValue("KEY_ACTIVITY_TYPE_VERIFY" + AppConfig.getPhoneNo(), false)) {
            mtransList.add(
                MainMenuItem(
                    "业务核销",
                    R.drawable.ic_home_business_verification,
                    TransType.HOME_MENU_BUSINESS_VERFICATION
                )
            )
        }
        if (AppConfig.getBooleanValue("KEY_ACTIVITY_TYPE_EXCHANGE" + AppConfig.getPhoneNo(), false)) {
            val string = getString(R.string.comm_exchange_gift)
            mtransList.add(
                MainMenuItem(
                    string,
                    R.drawable.ic_home_exchange_gift,
                    TransType.HOME_MENU_EXCHANGE_GIFT
                )
            )
        }

        transAdapter = MainMenuAdapterNew(mtransList)
        // A user who has not signed an organisation gets a toast and nothing opens. A null user
        // passes this check because of == true. Each known type maps to one activity. Unknown
        // types only toast.
        transAdapter?.setOnItemClickListener { optionItems, position ->
            val user = AppConfig.getUser()
            if (user?.notSignOrg() == true) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@setOnItemClickListener
            }
            var toActivity: Intent? = null
            when (optionItems.transType) {
                TransType.MERCHANT_ENTER -> //商户进件
                    toActivity = Intent(getMActivity(), MerchantEnterActivity::class.java)

                TransType.EQUIP_MANAGER -> //设备管理
                    toActivity = Intent(getMActivity(), EquipManagerActivity::class.java)

                TransType.DATA_ANALYSIS -> //数据分析
                    toActivity = Intent(getMActivity(), TransDetailActivity::class.java)

                TransType.TYPE_TEAM -> //我的团队
                    toActivity = Intent(getMActivity(), AgentActivity::class.java)

                TransType.HOME_MENU_ORDER_LIST -> //设备订单
                    toActivity = Intent(getMActivity(), MainOrderListActivityNew::class.java)

                TransType.HOME_MENU_ORDER_PAY -> // 设备申领
                    toActivity = Intent(getMActivity(), EquipMerchantListActivity::class.java)

                TransType.HOME_MENU_MRCH_TRANS_DETAIL -> // 商户交易明细
                    toActivity = Intent(getMActivity(), MrchTransListActivity::class.java)

                993 -> { //银联云闪付
                    toActivity =
                        Intent(getMActivity(), UnionPayMrchListActivity::class.java).apply {
                            // The activity id goes both into the intent and into AppConfig under
                            // KEY_UNION_ACTIVITIES_ID.
                            putExtra("activityId", optionItems.transTypeValue)
                            AppConfig.setStringValue(
                                KEY_UNION_ACTIVITIES_ID,
                                optionItems.transTypeValue
                            )
                        }
                }

                TransType.HOME_MENU_BUSINESS_VERFICATION -> {
                    toActivity =
                        Intent(getMActivity(), BusinessVerifyListActivity::class.java).apply {
                        }
                }

                TransType.HOME_MENU_EXCHANGE_GIFT -> {
                    toActivity =
                        Intent(getMActivity(), ExchangeGiftListActivity::class.java).apply {

                        }
                }

                else -> ToastUtils.toast("敬请期待")
            }
            // Starts only when a branch built an intent, so the toast-only else case opens
            // nothing.
            toActivity?.let { requireActivity().startActivity(it) }
        }
        val gridLayoutManager =
            GridLayoutManager(requireContext(), 4)
        // Span sizes are read from the same list given to the adapter, so positions line up only
        // if both keep the same contents. With 4 columns, items of span 1 sit four per row, and a
        // span of 4 fills a row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val optionItems: MainMenuItem = mtransList[position]
                return optionItems.span
            }
        }
        //显示手机号
        requireView().findViewById<TextView?>(R.id.tvInvitationCode)
            ?.let { it.text = AppConfig.getPhoneNo() }

        //显示机构名称
        requireView().findViewById<TextView?>(R.id.tvOrgFullName)?.let {
            val userName = AppConfig.getUser()?.userName ?: ""
            it.text = userName
        }

        rvMenu?.layoutManager = gridLayoutManager
        rvMenu?.adapter = transAdapter

        presenter = NagentChinapostPresenter(this)
        // The first summary load; its answer arrives in updateEmsTradeSummary.
        presenter?.getEmsTradeSummary()

        // These tiles and lines route their taps to onClick above.
        requireView().findViewById<View?>(R.id.itemTodayAmt)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.tvMonthAmt)?.setOnClickListener(this)
        requireView().findViewById<View?>(R.id.itemTodayRegNumber)?.setOnClickListener(this)
        requireView().findViewById<View?>(R.id.itemTodayResSucNumber)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.tvMonthNumber)?.setOnClickListener(this)

        // The advert container is also registered with the refresh layout's ignore list. Any
        // exception here is logged without stopping view setup.
        try {
            val supportFragMgr = childFragmentManager
            if (supportFragMgr != null) {
                val trans = supportFragMgr.beginTransaction()
                trans.replace(R.id.lineAdvert, HomeAdvertFragment()).commit()
            }
            if (mSwipeLayout != null) {
                mSwipeLayout?.addIgnoreTouchView(requireView().findViewById<FrameLayout>(R.id.lineAdvert))
            }
        } catch (e: Exception) {
            XLog.e("运行异常：", e)
        }

    }

    override fun showProgress(msg: String?) {
    }

    /**
     * Reloads the summary only when another part of the app has set the shared flag. The flag is
     * cleared right after the request starts, not after it succeeds.
     */
    override fun updateData() {
        super.updateData()
        if (AppConfig.getBooleanValue(Constants.KEY_IS_UPDATE_TRADE_SUMMARY, false)) {
            presenter?.getEmsTradeSummary()
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_TRADE_SUMMARY, false)
        }
    }

    /**
     * Called by the presenter on success and on failure, with an empty summary on failure. That
     * way the tiles always redraw and the spinner ends.
     */
    override fun updateEmsTradeSummary(summary: EmsTradeSummary) {
        this.summary = summary
        updateSummary()
        stopRefresh()
    }

}

/**
 * Finds tvTitle, resolved through the other package's R class, inside the given tile. If the tile
 * has no such child, nothing happens.
 */
private fun View.setTitle(title:String?){
    findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tvTitle)?.apply{
        text = title
    }
}
private fun View.setValue(value:String?){
    findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tvValue)?.apply {
        text = value
    }
}

/**
 * Sets the tile's tag icon; a tile without ivTag is left unchanged.
 */
private fun View.setIconTag(resId:Int){
    findViewById<ImageView>(R.id.ivTag)?.apply {
        setImageResource(resId)
    }
}

/**
 * These wrappers have the same JVM signatures as the extensions above, static (View, value).
 * Without distinct JvmName values the two declarations would clash.
 */
@JvmName("setTitleOf")
private fun setTitle(view: View, title: String?) = view.setTitle(title)
@JvmName("setValueOf")
private fun setValue(view: View, value: String?) = view.setValue(value)
@JvmName("setIconTagOf")
private fun setIconTag(view: View, resId: Int) = view.setIconTag(resId)
