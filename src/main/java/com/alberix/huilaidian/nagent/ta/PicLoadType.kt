/*
 * Labels for where an uploaded picture came from: the camera or the album.
 */
package com.alberix.huilaidian.nagent.ta

// 图片来源
enum class PicLoadType(val typeName: String) {
    TAKE_PHOTO("拍照上传"),
    CHOOSE_PHOTO("从相册选择")
}
