/*
 * Fills the simpler profile screen with the user's name and phone and wires settings, customer
 * service, settle card and about entries. Setup happens in initData, using mFragmentView for the
 * two text fields and requireView for the form items, so the view must already exist when the base
 * class calls it. The settle-card entry depends on whether the user is staff.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.MySettleCardActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity

import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

class MeFragment : BaseFragment(){

    /**
     * Filled in initData; stays null until then.
     */
    var tvPhoneNo: TextView? = null

    var tvUserName: TextView? = null

    override fun initLayout(): Int {
        return R.layout.fragment_me
    }

    override fun initData() {
        val user = AppConfig.user
        tvUserName = mFragmentView.findViewById(R.id.tv_user_name)
        // This id is resolved through a different package's R class than the other ids in this
        // file.
        tvPhoneNo = mFragmentView.findViewById(com.shanhao.huilaidian.ems.nagent.R.id.tv_phone_no)
        // A null user sets null text, which the TextView shows as empty.
        tvUserName?.text = user?.userName
        tvPhoneNo?.text = user?.phoneNo

        requireView().findViewById<UIKitFormItemText>(R.id.itemSet).onClick{
            startActivity(Intent(requireActivity(), SettingActivity::class.java))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemCustomerService).onClick{
            NagentHelpActivity.start(requireActivity(),null,Constants.URL_CUSTOMER_SERVICE)
        }
        // Staff users get the settle-card entry hidden. A null user falls into the else branch and
        // sees the entry with its click handler.
        if(user != null && user.isStaff()){
            requireView().findViewById<UIKitFormItemText>(R.id.itemSettleCard).visibility = View.GONE
        }else{
            requireView().findViewById<UIKitFormItemText>(R.id.itemSettleCard).visibility = View.VISIBLE
            requireView().findViewById<UIKitFormItemText>(R.id.itemSettleCard).onClick{
                startActivity(Intent(requireActivity(), MySettleCardActivity::class.java))
            }
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemAboutUs).onClick {
            startActivity(Intent(requireContext(), AboutUsActivity::class.java))

        }
    }
}
