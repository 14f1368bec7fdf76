/*
 * Shows the action menu for one merchant in a four-column grid, choosing the item set by whether
 * the merchant passed in through the host activity's intent has completed onboarding. initData
 * reads that merchant, builds the items, fills the header texts and wires up the grid. Taps on an
 * item or on the cancel icon are handed to the host through the onItemClickListener and onCannel
 * lambda properties.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.adapter.MerchantMenuAdapter
import com.alberix.huilaidian.nagent.ui.adapter.SpaceItemDecoration
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import net.welvenia.android.uikit.onClick

class MerchantInfoMenuFragment : BaseFragment() {
    private var menuAdapter: MerchantMenuAdapter? = null
    private var mrchBean: MrchantBean? = null

    /**
     * These lambdas are read only when a click happens, so the host may assign them before or
     * after initData runs.
     */
    var onCannel:()->Unit={}
    var onItemClickListener: (MainMenuItem, Int) -> Unit = { _, _ -> }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_menu
    }

    override fun initData() {
        val menuList = mutableListOf<MainMenuItem>()
        // This is null when the activity was started without this extra, and the merchant then
        // gets the short four-item menu.
        mrchBean = requireActivity().intent.getParcelableExtra(KEY_MERCHANT_BEAN)
        // The local copy lets the compiler smart-cast the nullable property in the check below.
        val mrchBean = mrchBean
        //进件成功的商户显示完整菜单
        menuList.addAll(
            if (mrchBean != null && mrchBean.isInComeSuccessful)
                listOf(
                    MainMenuItem("进件状态",
                            R.drawable.ic_merchant_info_menu_income_state),
                    MainMenuItem("基础信息",
                            R.drawable.ic_merchant_info_menu_info),
                    MainMenuItem("补贴额度",
                            R.drawable.ic_merchant_info_menu_subsidy_limit),
                    MainMenuItem("设备信息",
                            R.drawable.ic_merchant_info_menu_device),
                    MainMenuItem("结算信息",
                            R.drawable.ic_merchant_info_menu_settle),
                    MainMenuItem("费率信息",
                            R.drawable.ic_merchant_info_menu_fee),
                    MainMenuItem("增值服务",
                            R.drawable.ic_merchant_info_menu_add_service)
                )
            else
                listOf(
                    MainMenuItem("进件信息",
                            R.drawable.ic_merchant_info_menu_income_state),
                    MainMenuItem("基础信息",
                            R.drawable.ic_merchant_info_menu_info),
                    MainMenuItem("结算信息",
                            R.drawable.ic_merchant_info_menu_settle),
                    MainMenuItem("费率信息",
                            R.drawable.ic_merchant_info_menu_fee)
                )
        )

        menuAdapter = MerchantMenuAdapter(menuList)
        // Each row has four spans, and the lookup below lets an item take as many of them as its
        // span value; for example, an item with span 4 fills a whole row.
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return menuList[position].span
            }
        }

        // The header texts are set only when the layout contains these views.
        requireView().findViewById<TextView>(R.id.tvInvitationCode)?.let {
            it.text = AppConfig.getPhoneNo()
        }

        requireView().findViewById<TextView>(R.id.tvOrgFullName)?.let {
            it.text = AppConfig.user?.userName?:""
        }


        requireView().findViewById<RecyclerView>(R.id.rv_menu).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_menu).addItemDecoration(SpaceItemDecoration(0, 4))
        requireView().findViewById<RecyclerView>(R.id.rv_menu).adapter = menuAdapter
        requireView().findViewById<ImageView>(R.id.imgCancel).onClick {
            onCannel.invoke()
        }
        with(menuAdapter) {
            // The adapter is assigned above, so the safe call here only satisfies the nullable
            // type; item clicks are forwarded together with their position.
            this?.setOnItemClickListener { mainMenuItem, i ->
                onItemClickListener.invoke(mainMenuItem, i)
            }
        }
    }
}
