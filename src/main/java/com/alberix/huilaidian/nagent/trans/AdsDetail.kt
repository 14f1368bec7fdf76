/*
 * Plain holder for one advertisement's id, title, image URL and flow URL, all nullable.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 广告详情；localImageRes 为本地图片资源，设置后优先于 adsImgUrl 显示
 */
class AdsDetail {
    var adsId: String? = null
    var adsTitle: String? = null
    var adsImgUrl: String? = null
    var adsFlowUrl: String? = null
    var localImageRes: Int? = null
}
