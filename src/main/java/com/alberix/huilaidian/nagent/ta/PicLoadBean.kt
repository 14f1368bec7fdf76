package com.alberix.huilaidian.nagent.ta

// 上传图片埋点信息
class PicLoadBean {

    // 本地图片路径
    var picPath: String? = null
    // 图片类型名称
    var merPicType: String? = null
    // 图片来源，见 PicLoadType
    var picLoadType: String? = null
}
