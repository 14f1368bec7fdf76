/*
 * Lists upload file formats, each with a type and a typeName. Only MP4 and JPG have a lowercase
 * typeName.
 */
package com.alberix.huilaidian.nagent.trans

enum class FileFormat(var type:String,var typeName:String) {
    MP4("MP4", "mp4"),
    JPG("JPG","jpg"),
    JPEG("JPEG","JPEG"),
    PNG("PNG","PNG"),
    MOV("MOV","MOV")

}
