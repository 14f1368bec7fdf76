/*
 * Supplies the device's coordinates, province and city as a one-shot Observable, taken from a
 * cached fix under an hour old or else from a fresh client request. Results pass through one
 * object-wide AsyncSubject, which emits only its last value on completion and replays it to later
 * subscribers; values pushed after completion are ignored. A successful fix is saved to AppConfig
 * as JSON with its time, and the cache check reads it back.
 */
package com.alberix.huilaidian.nagent.util

import android.annotation.SuppressLint
import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import io.reactivex.Observable
import io.reactivex.subjects.AsyncSubject

object LocationUtils {

    private val mSubject: AsyncSubject<LocationInfo> = AsyncSubject.create()

    private val mLocOption = LocationClientOption().apply {
        coorType = "bd09ll"
        scanSpan = 1000
        isOpenGps = true
        isIgnoreKillProcess = false
        isIgnoreCacheException = true
        setIsNeedAddress(true)
        setIsNeedLocationDescribe(true)
    }

    @SuppressLint("StaticFieldLeak")
    private var mLocationClient: LocationClient? = null

    /**
     * 获取当前手机位置信息
     */
    internal fun getLocationInfo(context: Context): Observable<LocationInfo> {
        if (!attachCashInfo(context)) {
            startLocation(context)
        }
        // Disposing the subscription stops a running client.
        return mSubject.doOnDispose {
            if (mLocationClient?.isStarted == true) {
                mLocationClient?.stop()
                mLocationClient = null
            }
        }
    }

    private fun startLocation(context: Context) {
        // Any earlier client is stopped before it is replaced, so only one keeps requesting. The
        // application context keeps the client from holding an Activity.
        mLocationClient?.stop()
        mLocationClient = LocationClient(context.applicationContext)
        mLocationClient?.let {
            it.setLocOption(mLocOption)
            it.registerLocationListener(object : BDAbstractLocationListener() {
                // Five rejected callbacks are tolerated, taking the count from 5 down to 0; the
                // sixth stops the client. A null location counts as rejected.
                var locationTryCount = 5
                override fun onReceiveLocation(location: BDLocation?) {
                    val locType = location?.locType
                    if (locType == 61 || locType == 161) {
                        mSubject.onNext(LocationInfo().apply {
                            saveTime = System.currentTimeMillis()
                            latitude = location.latitude
                            longitude = location.longitude
                            province = location.province ?: ""
                            city = location.city ?: ""
                        }.also {
                            TLog.d("LocationUtils", "startLocation", Gson().toJson(location))
                            AppConfig.setStringValue("BD_LOCATION_INFO", Gson().toJson(it))
                        })
                        // Completing the subject releases the value to subscribers. The client is
                        // then stopped so that it issues no further callbacks.
                        mSubject.onComplete()

                        mLocationClient?.stop()
                        mLocationClient = null
                    } else {
                        if (locationTryCount > 0) {
                            locationTryCount--
                        } else {
                            mLocationClient?.stop()
                            mLocationClient = null
                        }
                    }
                }
            })

        }
        if (mLocationClient?.isStarted == false) {
            mLocationClient?.start()
        }
    }

    private fun attachCashInfo(context: Context): Boolean {
        try {
            val attachCashInfo = AppConfig.getStringValue("BD_LOCATION_INFO", "")
            val locationInfo = Gson().fromJson<LocationInfo>(attachCashInfo, LocationInfo::class.java)
            if (locationInfo != null) {
                // The cache lifetime is 3,600,000 ms. A fix saved 30 minutes ago is reused, while
                // one saved 61 minutes ago triggers a new request.
                if (System.currentTimeMillis() - locationInfo.saveTime > 60 * 60 * 1000) {
                    return false
                }
                mSubject.onNext(locationInfo)
                mSubject.onComplete()
                return true
            }
        } catch (e: Exception) {
        }

        // A missing or unparsable cache entry ends here, so a fresh request is made.
        return false

    }

}
