/*
 * Shows one merchant's details as a tabbed pager with a pop-up menu overlay. The MrchantBean that
 * start puts in the intent is read in initView. Its isInComeSuccessful flag picks seven tabs or
 * four. The presenter then loads a MrchInfo, stores it in mrchInfo, and hands it to the four
 * fragments the activity keeps references to. Each fragment's countDownLatch is waited on first if
 * it has not yet reached zero. The menu overlay in frame_menu is shown by img_more, and hidden by
 * tapping it, by cancelling, or by picking an item, which also switches the tab.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.AddBankCardFeeActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantFeeInfoActivity
import com.alberix.huilaidian.nagent.ui.adapter.FragmentViewAdapter
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantInfoMenuFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.DeviceFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantDetailFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoIncomeMsgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoSettleMsgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoValueAddServiceFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.SubsidyLimitDetailFragment
import com.alberix.huilaidian.nagent.ui.widget.NagentViewPager
import net.welvenia.android.uikit.onClick
import kotlin.concurrent.thread

/**
 * 商户详情
 */
class MerchantDetailActivity : BaseActivity() {
    /**
     * Page names that changeSelect maps to pager indices 0, 1 and 2.
     */
    companion object {
        private const val DETAIL = "DETAIL"
        private const val FEE = "FEE"
        private const val DEVICE = "DEVICE"

        /**
         * The bean travels under KEY_MERCHANT_BEAN, the same key initView reads back, so both
         * sides must keep using that constant.
         */
        fun start(activity: Activity, mrchantBean: MrchantBean) {
            val intent = Intent(activity, MerchantDetailActivity::class.java)
            intent.putExtra(KEY_MERCHANT_BEAN, mrchantBean)
            activity.startActivity(intent)
        }
    }

    /**
     * mrchInfo stays null until the presenter callback runs, so gotoModifyMerchantFee does nothing
     * before the load finishes.
     */
    private var mrchBean: MrchantBean? = null
    private var mrchInfo: MrchInfo? = null

    //基本信息
    private var merchantDetailFragment: MerchantDetailFragment? = null
    //入件信息
    private var merchantIncomeMsgFragment: MerchantInfoIncomeMsgFragment? = null
    //结算卡信息
    private var merchantSettleMsgFragment: MerchantInfoSettleMsgFragment? = null
    //增值服务
    private var merchantVASFragment: MerchantInfoValueAddServiceFragment? = null

    /**
     * Tab order comes from the order of this list, which must line up index by index with
     * pagerTitles in initView.
     */
    private var fragmentList: MutableList<Fragment>? = null

    private var merchantMenuFragment: MerchantInfoMenuFragment? = null

    lateinit var presenter: MrchDetailPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_detail
    }

    override fun getTitleId(): Int {
        return R.string.comm_mrch_info_detail
    }


    //改变页面选择
    private fun changeSelect(page: String) {
        // DETAIL goes to 0, FEE to 1 and DEVICE to 2; the jump is skipped if the pager is already
        // there and is made without the smooth-scroll animation.
        val viewPager = findViewById<NagentViewPager>(R.id.viewPager)
        when (page) {
            DETAIL -> {
                if (viewPager.currentItem != 0)
                    viewPager.setCurrentItem(0, false)
            }
            DEVICE -> {
                if (viewPager.currentItem != 2)
                    viewPager.setCurrentItem(2, false)
            }
            FEE -> {
                if (viewPager.currentItem != 1)
                    viewPager.setCurrentItem(1, false)
            }
        }
    }

    /**
     * Turns an index into a page name; for example 1 gives FEE and then page 1, while any index
     * outside 0 to 2 returns without moving.
     */
    private fun select(i: Int) {
        val page = when (i) {
            0 -> DETAIL
            1 -> FEE
            2 -> DEVICE
            else -> return
        }
        changeSelect(page)
    }

    //更新数据
    private fun updateFragmentData(mrchInfo: MrchInfo) {
        // If the latch is already at zero the fragment is updated at once on the calling thread.
        // Otherwise a new background thread blocks on await and then posts the update through the
        // fragment's mainHandler, so the view update runs on that handler's thread. The same
        // pattern repeats for each of the four fragments; the subsidy, device and fee fragments
        // are not fed here.
        merchantIncomeMsgFragment?.let {
            if (it.countDownLatch.count.toInt() == 0)
                it.updateViewData(mrchInfo)
            else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.updateViewData(mrchInfo)
                    }
                }
            }
        }
        merchantDetailFragment?.let {
            if (it.countDownLatch.count.toInt() == 0)
                it.update(mrchInfo)
            else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.update(mrchInfo)
                    }
                }
            }
        }
        merchantVASFragment?.let {
            if (it.countDownLatch.count.toInt() == 0)
                it.updateViewData(mrchInfo)
            else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.updateViewData(mrchInfo)
                    }
                }
            }
        }
        merchantSettleMsgFragment?.let {
            if (it.countDownLatch.count.toInt() == 0)
                it.updateViewData(mrchInfo)
            else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.updateViewData(mrchInfo)
                    }
                }
            }
        }
    }

    /**
     * The menu's item index is used directly as a tab index; selecting the tab moves the pager
     * through the link set up by setupWithViewPager, and then the overlay is closed.
     */
    var onMenuItemClickListener: (MainMenuItem, Int) -> Unit = { _: MainMenuItem, index: Int ->
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.selectTab(tabLayout.getTabAt(index))
        onBack()
    }
    /**
     * Shared close action for the menu's cancel, item clicks and taps on the overlay itself.
     */
    private var onBack: () -> Unit = {
        val frameMenu = findViewById<FrameLayout>(R.id.frame_menu)
        frameMenu.visibility = View.GONE
    }

    fun gotoAddBankCardActivity() {
        // Builds an update request from the currently loaded mrchInfo, which may still be null if
        // the load has not finished.
        val changeUtils = ChangeUtils()
        val mrchInfoBnRequest = changeUtils.mrchInfoChangetoReq(mrchInfo)
        mrchInfoBnRequest.setUpdate(true)
        AddBankCardFeeActivity.start(this, mrchInfoBnRequest)
    }

    fun gotoModifyMerchantFee(openBankCardTrade: String?) {
        mrchInfo?.let {
            ModifyMerchantFeeInfoActivity.start(
                this,
                it.incomLogNo, it.mrchNo, it.orgNo, openBankCardTrade
            )
        }

    }

    override fun initView() {
        // If the extra is absent mrchBean is null, the check below fails so the four-tab layout is
        // used, and a null mrchNo is passed to the presenter.
        mrchBean = intent.getParcelableExtra(KEY_MERCHANT_BEAN)

        val pagerTitles = mutableListOf<String>()

        merchantMenuFragment = MerchantInfoMenuFragment()
        merchantMenuFragment?.onCannel = onBack
        merchantMenuFragment?.onItemClickListener = onMenuItemClickListener

        fragmentList = mutableListOf()
        merchantDetailFragment = MerchantDetailFragment()
        merchantIncomeMsgFragment = MerchantInfoIncomeMsgFragment()
        merchantSettleMsgFragment = MerchantInfoSettleMsgFragment()
        merchantVASFragment = MerchantInfoValueAddServiceFragment()

        // A merchant with a successful income record gets seven tabs, for example including
        // subsidy and device; every other case gets four.
        if (mrchBean?.isInComeSuccessful == true) {
            pagerTitles.addAll(
                listOf(
                    "进件状态",
                    "基础信息",
                    "补贴额度",
                    "设备信息",
                    "结算信息",
                    "费率信息",
                    "增值服务"
                )
            )
            fragmentList?.apply {
                // The fields were just assigned, so the elvis fallbacks are not reached; a
                // fallback instance would not be the one updateFragmentData feeds.
                add(merchantIncomeMsgFragment ?: MerchantInfoIncomeMsgFragment())
                add(merchantDetailFragment ?: MerchantDetailFragment())
                add(SubsidyLimitDetailFragment())
                add(DeviceFragment())
                add(merchantSettleMsgFragment ?: MerchantInfoSettleMsgFragment())
                add(MerchantFeeFragment())
                add(merchantVASFragment ?: MerchantInfoValueAddServiceFragment())
            }
        } else {
            pagerTitles.addAll(
                listOf("进件状态", "基础信息",  "结算信息", "费率信息")
            )
            fragmentList?.apply {
                add(merchantIncomeMsgFragment ?: MerchantInfoIncomeMsgFragment())
                add(merchantDetailFragment ?: MerchantDetailFragment())
                add(merchantSettleMsgFragment ?: MerchantInfoSettleMsgFragment())
                add(MerchantFeeFragment())
            }
        }

        val viewPager = findViewById<NagentViewPager>(R.id.viewPager)
        // The adapter pairs fragmentList and pagerTitles by position to build the pages and their
        // tab labels.
        viewPager.adapter = FragmentViewAdapter(
            supportFragmentManager,
            fragmentList ?: mutableListOf(), pagerTitles
        )
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Creates one tab per adapter page with the adapter's titles and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager)

        //初始化Menu Fragment
        val menuFragmentTransition = supportFragmentManager.beginTransaction()
        // Puts the menu fragment inside frame_menu; the menu is then shown and hidden only by
        // changing that frame's visibility.
        menuFragmentTransition.replace(
            R.id.frame_menu,
            merchantMenuFragment ?: MerchantInfoMenuFragment()
        )
        menuFragmentTransition.commit()

        presenter = MrchDetailPresenter(this)
        // The result is stored before the fragments are updated, so the goto methods see the same
        // data the tabs show.
        presenter.getMerchantDetail(mrchBean?.mrchNo) {
            mrchInfo = it
            updateFragmentData(it)
        }

        // Opens the menu overlay.
        findViewById<ImageView>(R.id.img_more).onClick {
            findViewById<FrameLayout>(R.id.frame_menu).visibility = View.VISIBLE
        }
        // A tap on the overlay area closes it again.
        findViewById<FrameLayout>(R.id.frame_menu).onClick {
            onBack()
        }
    }

}

/**
 * Top-level key shared by start and initView for the merchant bean extra.
 */
const val KEY_MERCHANT_BEAN = "KEY_MERCHANT_BEAN"
