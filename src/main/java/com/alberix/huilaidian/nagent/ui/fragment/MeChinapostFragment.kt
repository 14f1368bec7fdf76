/*
 * Fills the user's profile screen and wires its four entries. It shows the user name, then an
 * organisation label and value chosen by the user's agentMode. The help, about, settings and
 * customer-service items each open a page. All setup runs in onViewCreated after the base class
 * has built the view, reading AppConfig.user each time it is needed. initData and onClick do
 * nothing.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.isEMSPlatFormCode
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity

import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

class MeChinapostFragment : BaseFragment(), View.OnClickListener {
    override fun initLayout(): Int {
        return R.layout.fragment_me_chinapost
    }

    override fun initData() {

    }

    /**
     * Clicks on this screen are bound through the onClick lambdas in onViewCreated, not through
     * this method.
     */
    override fun onClick(v: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing user or user name shows an empty string rather than the text "null".
        requireView().findViewById<TextView>(R.id.tvUserNo).text = AppConfig.user?.userName ?: ""
        // Mode "1" labels the row as the agent and shows userName. Mode "2", any other value and a
        // null user all take the organisation label with orgFullName. For example, agentMode "3"
        // renders exactly like "2".
        when(AppConfig.user?.agentMode){
            "2"->{
                requireView().findViewById<TextView>(R.id.tv_org_title).text = "所属机构："
                requireView().findViewById<TextView>(R.id.tvAgency).text = AppConfig.user?.orgFullName ?: ""
            }
            "1"->{
                requireView().findViewById<TextView>(R.id.tv_org_title).text = "所属代理商："
                requireView().findViewById<TextView>(R.id.tvAgency).text = AppConfig.user?.userName ?: ""
            }
            else->{
                requireView().findViewById<TextView>(R.id.tv_org_title).text = "所属机构："
                requireView().findViewById<TextView>(R.id.tvAgency).text = AppConfig.user?.orgFullName ?: ""
            }
        }
        // Help starts in whatever visibility the layout gives it and is only forced visible for
        // the app's platform code; the click handler below is attached either way.
        if (isEMSPlatFormCode(Constants.PLATFORM_CODE)) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemHelps).visibility = View.VISIBLE
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemHelps).onClick {
            startActivity(Intent(requireContext(), NagentHelpActivity::class.java))
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemAboutUs).onClick {
            startActivity(Intent(requireContext(), AboutUsActivity::class.java))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemSet).onClick {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemCustomerService).onClick {
            // Customer service reuses the help activity with a null title and the customer-service
            // URL instead of a plain Intent.
            NagentHelpActivity.start(requireActivity(), null, Constants.URL_CUSTOMER_SERVICE)
        }
    }
}
