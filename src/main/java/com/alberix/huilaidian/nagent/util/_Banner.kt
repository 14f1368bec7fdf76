/*
 * Wires a Banner for ads: it installs an empty AdAdapter, registers the banner with the fragment's
 * lifecycle, adds the indicator and hooks page and click callbacks that report tracking events.
 * The receiver is cast to Banner<AdsDetail, AdAdapter>, so it fits banners filled with AdsDetail
 * items.
 */
package com.alberix.huilaidian.nagent.util

import androidx.fragment.app.Fragment
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

/**
 * Sets up an ad banner in the fragment's lifecycle: rounded indicator, auto loop, viewEvent
 * tracked for each ad shown and clickEvent for each ad tapped; a tapped ad with a link opens it.
 * Data comes later through setDatas.
 */
@Suppress("UNCHECKED_CAST")
fun Banner<*, *>.initAdvertBanner(fragment: Fragment, viewEvent: String, clickEvent: String) {
    val banner = this as Banner<AdsDetail, AdAdapter>
    val adapter = AdAdapter(mutableListOf())
    banner.setAdapter(adapter)
    banner.addBannerLifecycleObserver(fragment)
    banner.setIndicator(AdsIndicator(fragment.context))
    banner.isAutoLoop(true)
    banner.addOnPageChangeListener(object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // Positions outside the adapter's real item range are skipped, so only actual ads
            // count as viewed.
            if (position !in 0 until adapter.realCount) return
            adapter.getData(position)?.let { ad ->
                viewEvent.trackEvent {
                    put("ads_id", ad.adsId)
                    put("ads_title", ad.adsTitle)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
    // The click is tracked even when ad is null; the page opens only while the fragment has an
    // activity and the ad has a link.
    banner.setOnBannerListener { ad, _ ->
        clickEvent.trackEvent {
            put("ads_id", ad?.adsId)
            put("ads_title", ad?.adsTitle)
        }
        val activity = fragment.activity
        if (activity != null && !ad?.adsFlowUrl.isNullOrEmpty()) {
            NagentHelpActivity.start(activity, ad?.adsTitle, ad?.adsFlowUrl)
        }
    }
}
