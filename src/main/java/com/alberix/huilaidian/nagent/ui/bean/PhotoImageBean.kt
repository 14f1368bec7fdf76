package com.alberix.huilaidian.nagent.ui.bean

import android.widget.ImageView

/**
 * Photo slot keyed by remark, holding its views, a local temp file path, and whether a new picture
 * awaits submission.
 */
data class PhotoImageBean(var remark: Int, var imgName: String? = null, var tempImgPath: String? = "", var imgView: ImageView? = null) {
    var imgViews: MutableList<ImageView?>? = null
    var imgePicId: String? = null //对应打开图片时的id值

    var isNeedUpdate: Boolean = false
    var picLoadType: String? = null
}
