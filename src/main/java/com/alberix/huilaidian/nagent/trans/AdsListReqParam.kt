/*
 * Paging and ad-filter fields for the ad list request, all nullable strings defaulting to null.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.annotations.SerializedName

class AdsListReqParam{
        var page:String? = null ; //"page": "1",
        var pageSize:String?= null ; // "pageSize": "10",
        /**
         * Gson writes this field under the JSON name adsPattern instead of adsMode.
         */
        @SerializedName(value = "adsPattern")
        var adsMode:String?= null ; //"adsPattern": "2",
        @SerializedName(value = "adsPosition")
        var adsPosition:String?= null ; // "adsPosition": "1"
}
