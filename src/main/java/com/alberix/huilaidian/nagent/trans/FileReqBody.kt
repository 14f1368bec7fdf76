/*
 * Holds the fields of an upload request. fileType starts as "png" and fileName as "123.png" until
 * callers replace them.
 */
package com.alberix.huilaidian.nagent.trans

class FileReqBody{
    /**
    上传文件类型（jpg:JPG,jpeg:JPEG,png:PNG,mp4:MP4）
     */
    var fileType:String? = "png"
    /**
    完整的文件（路径）
     */
    var filePath:String? = null
    /**
     * 文件名称，不包含路径，包含扩展名比如123.jpg
     */
    var fileName:String?  = "123.png"
    /**
     * 文件ID
     */
    var fileID:String? = null
}
