/*
 * Builds a multipart form body for a picture upload, with each non-empty serialized property sent
 * as a text part and an optional file sent as a PNG part. The phone, token and a timestamp file
 * name are read when the object is created, so a request built early keeps those values. Callers
 * set the file and any overrides, then read multipartBody, which builds a new body on every read.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import java.io.File
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileUploadReq {

    @SerializedName("mpos_file_id")
    var mPosFileId: String? = null

    @SerializedName("mpos_file_path")
    var mPosFilePath: String? = null

    @SerializedName("mpos_type")
    var mPosType = "00"

    @SerializedName("mpos_file_type")
    var mPosFileType: String = "png"

    @SerializedName("mpos_file_bucket")
    var mPosFileBucket: String? = ModuleType.SQFileUploadTypeMrchReg.typeValue

    @SerializedName("mpos_phone")
    var mPosPhone: String? = AppConfig.phoneNo

    @SerializedName("mpos_client")
    var mPosClient: String? = "UA"

    @SerializedName("mpos_token")
    var mPosToken: String? = AppConfig.getStringValue(Constants.KEY_BACK)

    /**
     * Millisecond epoch time when the object is created, plus ".png".
     */
    @SerializedName("mpos_file_name")
    var mPosFileName: String = Date().time.toString() + ".png"

    /**
     * Transient, so Gson leaves it out of the JSON tree, and the file is sent only as the binary
     * part below.
     */
    @Expose(serialize = false)
    @Transient
    var file: File? = null

    val multipartBody: MultipartBody
        get() {
            val builder: MultipartBody.Builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            val gson = Gson()
            val json: JsonElement = gson.toJsonTree(this)
            val jsonObj: JsonObject = json.asJsonObject
            jsonObj.remove("file")
            // Gson omits null properties by default, so a null field adds no part.
            for (key in jsonObj.keySet()) {
                val jsonElement: JsonElement = jsonObj[key]
                val jsonValue: String? = jsonElement.asString
                // Empty strings are skipped as well, so a field set to "" is not sent.
                if (!jsonValue.isNullOrEmpty()) builder.addFormDataPart(key, jsonValue)
            }
            file?.let {
                // The part's filename is always "123.png" and its type image/png; the server gets
                // the generated name through mpos_file_name.
                builder.addFormDataPart("file", "123.png", RequestBody.create("image/png".toMediaTypeOrNull(), it))
            }
            return builder.build()
        }
}
