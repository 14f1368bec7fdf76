/*
 * Describes one image or video attachment: its id, local uri or path, remote url, whether it needs
 * uploading, its format and its category code.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.net.Uri

import com.alberix.huilaidian.nagent.trans.FileFormat

import java.util.Locale

class ImageBean {
    var fileID:String? = null
    var fileUri: Uri? = null
    var filePath:String? = null
    var fileUrl:String? = null
    var isUpdateImage = false//是否需要上传图片
    var fileFormat:String? = "png"//文件格式
    var appealFileType:String? = "123.png"
    var fileType:String = "1"//0-营业执照;1-机具照片;2-视频;3-身份证照片-正面;4-身份证照片-反面;5-逐帧查看截图;6-其它照片

    /**
     * 判断是否是视频
     */
    fun isVideo():Boolean{
        // The format is uppercased and checked for the MP4 or MOV type text, and a null format
        // counts as not a video.
        fileFormat?.let {
            val type = it.toUpperCase(Locale.ROOT)
            if (type.contains(FileFormat.MP4.type) || type.contains(FileFormat.MOV.type)){
                return true
            }
        }
        return false
    }

}
