/*
 * Shows the home-page ad banner: the fragment hides its root view, requests banner ads for the
 * home position and becomes visible with those ads only when a non-empty list comes back.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.alberix.huilaidian.nagent.trans.impl.AdvertInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.AdvertInterface
import com.alberix.huilaidian.nagent.util.initAdvertBanner
import com.youth.banner.Banner

class HomeAdvertFragment : BaseFragment() {

    private var advertInterface: AdvertInterface? = null

    override fun initLayout(): Int {
        return R.layout.fragment_home_advert
    }

    override fun initData() {
        advertInterface = AdvertInterfaceImpl(this)

        // The banner may be absent from the layout, so it is nullable and each use is skipped when
        // null.
        val banner: Banner<AdsDetail, *>? = requireView().findViewById(R.id.ad_banner)
        banner?.initAdvertBanner(this, "carouselView", "carouselClick")
        // Hidden until ads arrive, so no empty banner area shows while loading.
        requireView().visibility = View.GONE
        // The callback returns early if the response arrives after the view is destroyed, since
        // requireView would throw.
        advertInterface?.getAdList(AdsMode.BANNER, AdsPosition.HOME){
            if (view == null) return@getAdList
            val adsList = it.getRespDetail()?.getAdsList()
            // A null or empty list keeps the area hidden.
            if (null == adsList || adsList.isEmpty()){
                //隐藏域
                requireView().visibility = View.GONE
            } else {
                //显示域
                requireView().visibility = View.VISIBLE
                banner?.setDatas(adsList)
            }
        }
    }

}
