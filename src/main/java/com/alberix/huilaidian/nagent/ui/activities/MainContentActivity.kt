/*
 * Hosts the app's three main tabs as fragments in a NagentViewPager and keeps the pager and the
 * bottom RadioGroup in sync in both directions. Tapping a radio button goes through
 * onCheckedChanged to changeSelect, which moves the pager. Swiping the pager goes through
 * onPageSelected, which checks the matching radio button. The activity also listens on a local
 * broadcast that opens BusinessVerifyListActivity, refreshes every tab in onStart, and treats two
 * back presses within one second as an exit.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.content.Intent
import android.content.IntentFilter
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.jpush.NotifyMessageReceiver
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyListActivity
import com.alberix.huilaidian.nagent.ui.adapter.FragmentViewAdapter
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.MeChinapostFragment
import com.alberix.huilaidian.nagent.ui.fragment.MeFragment
import com.alberix.huilaidian.nagent.ui.fragment.NagentChinapostFragment
import com.alberix.huilaidian.nagent.ui.fragment.NagentFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.EmsMerchantFragmentNew
import com.alberix.huilaidian.nagent.ui.widget.NagentViewPager
import com.alberix.huilaidian.nagent.util.FitStateUI
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.activity_main_content.*

class MainContentActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    // Time in milliseconds of the last back press; isBack compares it with the current time to
    // decide whether a press falls inside the one-second double-press window.
    private var beginTime: Long = 0
    private var touchCount: Int = 0
    internal var radioGroup: RadioGroup? = null
    private var fragmentList: MutableList<Fragment>? = null
    lateinit var nagentFragment: Fragment
    lateinit var meFragment: Fragment
    private var curPage: String = NAGENT

    var localBroadcastManager: LocalBroadcastManager? = null

    var emsMerchantFragment: EmsMerchantFragmentNew ?= null



    // Reacts only when the intent action equals the string also used for the IntentFilter in
    // initView; any other action is ignored.
    private val msgDetailReceiver: NotifyMessageReceiver = NotifyMessageReceiver {
        if (it.action == "com.shanhao.huilaidian.ems.nagent.action_to_msg_detail"){
            startActivity(Intent(this,BusinessVerifyListActivity::class.java))
        }
    }


    // Page keys that changeSelect maps to pager indices: NAGENT is 0, MERCHANT is 1 and ME is 2.
    companion object {
        private var NAGENT = "NAGENT"
        private var MERCHANT = "MERCHANT"
        private var ME = "ME"
    }

    override fun getLayoutId() = R.layout.activity_main_content

    override fun initView() {
        radioGroup = findViewById(R.id.layout)
        radioGroup?.setOnCheckedChangeListener(this)
        fragmentList = ArrayList()
        // The same platform-code check picks between the two variants of both the first and third
        // tabs, so those two tabs always come from the same family.
        nagentFragment = if (isStandardPlatFormCode("05")) {
            NagentFragment()
        } else {
            NagentChinapostFragment()
        }
        emsMerchantFragment = EmsMerchantFragmentNew()
        meFragment = if (isStandardPlatFormCode("05")) {
            MeFragment()
        } else {
            MeChinapostFragment()
        }
        val viewPager = findViewById<NagentViewPager>(R.id.menu_pager)
        if (fragmentList != null) {
            // The order of these adds fixes the pager indices (0, 1, 2). It must match both the
            // order of the RadioGroup's children and the indices used in changeSelect.
            fragmentList!!.add(nagentFragment)
            fragmentList!!.add(emsMerchantFragment!!)
            fragmentList!!.add(meFragment)

            viewPager.adapter = FragmentViewAdapter(supportFragmentManager, fragmentList!!)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

            override fun onPageSelected(position: Int) {
                // Assumes radio child i corresponds to page i. Checking it fires onCheckedChanged
                // and then changeSelect, but the currentItem guard there stops any further page
                // change, so there is no loop.
                val radioButton = radioGroup!!.getChildAt(position) as RadioButton
                radioButton.isChecked = true
            }
        })
        FitStateUI.setImmersionStateMode(mActivity!!)

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager?.registerReceiver(msgDetailReceiver, IntentFilter("com.shanhao.huilaidian.ems.nagent.action_to_msg_detail"))

    }

    // Trace: a first press with an old beginTime sets touchCount to 1 and shows the toast. A
    // second press 600 ms later raises it to 2 and calls onTerminate. A gap of 1500 ms instead
    // resets the count to 1. The method always returns false.
    override fun isBack(): Boolean {
        //该Activity不可退回
        if (System.currentTimeMillis() - beginTime > 1000) {
            touchCount = 1
            ToastUtils.toast("该界面连续两次返回键可退出应用")
        } else {
            touchCount++
        }
        beginTime = System.currentTimeMillis()
        TLog.i(TAG, "isBack", "backNum=$touchCount")
        if (touchCount >= 2) {
            application.onTerminate()


        }
        return false
    }

    private fun changeSelect(page: String) {
        if (page == NAGENT) {
            if (menu_pager.currentItem != 0) {
                // Passing false jumps to the page without animation; the guard skips a redundant
                // set when the page is already showing.
                menu_pager.setCurrentItem(0, false)
            }
        } else if (page == MERCHANT) {
            if (menu_pager.currentItem != 1) {
                menu_pager.setCurrentItem(1, false)
            }
        } else if (page == ME) {
            if (menu_pager.currentItem != 2) {
                menu_pager.setCurrentItem(2, false)
            }
        }
        FitStateUI.setImmersionStateMode(mActivity!!)
    }

    // Lets code outside the tab bar switch to the merchant tab; the radio button then follows
    // through onPageSelected.
    fun checkMrchFragment() {
        changeSelect(MERCHANT)
    }

    override fun onCheckedChanged(group: RadioGroup, @IdRes checkedId: Int) {
        val page = when(checkedId){
            R.id.btn_me -> ME
            R.id.btn_merchant -> MERCHANT
            R.id.btn_nagent ->NAGENT
            else -> return
        }
        changeSelect(page)
    }

    override fun onDestroy() {
        localBroadcastManager?.unregisterReceiver(msgDetailReceiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Every page must be a BaseFragment for this cast to succeed; each one gets updateData
        // every time the activity becomes visible again.
        fragmentList?.forEach { element ->
            (element as BaseFragment).updateData()
        }
    }
}
