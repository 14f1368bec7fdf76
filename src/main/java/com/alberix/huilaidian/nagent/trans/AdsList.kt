/*
 * Data class for one page of ads plus the paging values and the ad pattern and position; every
 * paging field is a nullable string.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition

/**
 * 广告列表，包含分页参数
 */
 data class  AdsList(
        var totalCount: String?,
        var adsList :ArrayList<AdsDetail>?,
        var page: String?,
        var pageSize: String?,
        @SerializedName(value = "adsPattern")
        @AdsMode
         var adsMode: String?,
        @SerializedName(value = "adsPosition")
        @AdsPosition
         var adsPosition:String?
) {
    /**
     * The JVM name adsListValue keeps this method from clashing with the getAdsList getter that
     * Kotlin generates for the adsList property.
     */
    @JvmName("adsListValue")
    fun getAdsList() = adsList
}
