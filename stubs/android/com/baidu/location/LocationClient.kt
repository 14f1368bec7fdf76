// Stand-in for Baidu location: LocationClient on a device without GPS or location service: once started it reports
// to its listeners, on the main thread, that no location can be found (locType 62), again every scanSpan ms when
// scanSpan >= 1000, until stopped.
package com.baidu.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class LocationClient(@Suppress("UNUSED_PARAMETER") context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<BDAbstractLocationListener>()
    private var option = LocationClientOption()

    var isStarted: Boolean = false
        private set

    private val report = object : Runnable {
        override fun run() {
            if (!isStarted) return
            val location = BDLocation().apply { locType = BDLocation.TypeCriteriaException }
            listeners.toList().forEach { it.onReceiveLocation(location) }
            if (isStarted && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan.toLong())
        }
    }

    fun setLocOption(option: LocationClientOption) {
        this.option = option
    }

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        listeners.add(listener)
    }

    fun start() {
        if (isStarted) return
        isStarted = true
        handler.post(report)
    }

    fun stop() {
        isStarted = false
        handler.removeCallbacks(report)
    }
}
