/*
 * Holds the home-screen menu as a global mutable list, which the build method fills with four
 * items.
 */
package com.alberix.huilaidian.nagent.common

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem

object HomeMenu {

    var mMenuItems: MutableList<MainMenuItem> = ArrayList()

    /**
     * Every call appends the same four items again, so calling it twice leaves eight entries in
     * the shared list.
     */
    fun addMenuitem(){
        mMenuItems.add(MainMenuItem("进件", R.mipmap.ic_home_merchant_enter,TransType.MERCHANT_ENTER));
        mMenuItems.add(MainMenuItem("设备管理", R.mipmap.ic_home_equip_manager,TransType.EQUIP_MANAGER));
        mMenuItems.add(MainMenuItem("数据分析", R.mipmap.ic_home_data_analysis,TransType.DATA_ANALYSIS));
        mMenuItems.add(MainMenuItem("团队", R.mipmap.ic_home_team,TransType.TYPE_TEAM));
    }
}
