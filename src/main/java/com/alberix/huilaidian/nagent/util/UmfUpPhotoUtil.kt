/*
 * Uploads a list of images one at a time as multipart form posts and reports one success once
 * every file has returned a server file name. uploadFile resets the shared state and runs each
 * upload in order. Each upload adds the returned name to successFilepath. The counter in the
 * companion object lets the upload for the last path compare the collected names with the
 * requested count. Failures go to onError, which can fire more than once per batch because the
 * loop continues after an error.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.respbean.ResponeModel
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 逐个上传多张照片，全部成功后回调
 *
 */
class UmfUpPhotoUtil(private val context: Context ,private val listener : UmfListener) {

    //记录上传成功返回的文件名，数量和pfilePaths相等就说明全部上传成功
    private val successFilepath = ArrayList<String>()

    /**
     * Holds the batch from the latest uploadFile call; its size is the target for both the counter
     * and the number of collected names.
     */
    private var pfilePaths: List<String> = ArrayList()

    companion object {
        // Lives on the companion object, so every instance of this class shares it.
        private var i = 0
    }

    /**上传照片
     *
     *  @param filePaths 要上传照片的路径
     *  @param moduleType 模块类型
     */
    fun uploadFile(filePaths: List<String>, moduleType: ModuleType) {

        // The counter must be reset before the loop because it is compared with the batch size to
        // find the last file; an empty list starts no upload and calls neither callback.
        i = 0
        successFilepath.clear()
        pfilePaths = filePaths
        for (filePath in filePaths) {
            doUploadFile(filePath, moduleType)
        }
    }

    /**
     * Uses OkHttp's blocking execute(), so uploadFile must be called off the main thread.
     */
    private fun doUploadFile(filePath: String, moduleType: ModuleType) {
        // Incremented before any early return. Example: three paths where the second cannot be
        // read and the third succeeds give i = 1, 2, 3; at 3 only two names are collected, so
        // onError fires a second time.
        i +=1
        val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val file = File(filePath)
        // Bytes are read only to log the size; a missing or unreadable file is reported through
        // onError.
        val byteArray = try {
            file.readBytes()
        } catch (e: IOException) {
            e.printStackTrace()
            listener.onError(e.message ?: "上传失败")
            return
        }
        TLog.d(UmfUpPhotoUtil::class.java.simpleName,"doUploadFile", "" + byteArray.size)
        builder.addFormDataPart("mpos_file_type", "png")
        builder.addFormDataPart("mpos_file_bucket", moduleType.typeValue!!)
        builder.addFormDataPart("mpos_phone", AppConfig.getPhoneNo())
        builder.addFormDataPart("mpos_client", "UA")
        builder.addFormDataPart("mpos_token", AppConfig.getStringValue(Constants.KEY_BACK))
        // The file name sent is the current time in milliseconds plus .png.
        builder.addFormDataPart("mpos_file_name", "${Date().time}" + ".png")
        TLog.d("UmfUpPhotoUtil","UmfUpPhotoUtil.file.getPath()",file.path)
        builder.addFormDataPart("file", "123.png", RequestBody.create("image/png".toMediaTypeOrNull(), file))
        val body = builder.build()
        val request = Request.Builder().url(Constants.UPLOAD_PHOTO).post(body).build()
        try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body
                val responseJson = responseBody!!.string()

                try {
                    Log.d("TAG", "doUploadFile response:  $responseJson")
                    val result = Gson().fromJson<ResponeModel>(responseJson, ResponeModel::class.java)
                    if (result.success) {
                        //成功
                        if (result.data != null && (result.data as Map<String, String>)["fileName"]!!.toString().isNotEmpty()) {
                            successFilepath.add((result.data as Map<String, String>)["fileName"] !!.toString())
                            //判断是否传完了
                            if (i == pfilePaths.size) {
                                //全部成功才回调成功
                                if (successFilepath!!.size == pfilePaths.size)
                                    listener.onSuccess(successFilepath!!)
                                else
                                    listener.onError("上传失败")
                            }

                        } else
                            listener.onError("上传失败")
                    } else
                        listener?.onError(result.msg ?: "")
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    listener.onError("上传失败")

                }

            } else {
                listener.onError(response.code.toString() + response.message)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            listener.onError(e.message!!)

        }
    }

    enum class ModuleType(var typeValue: String?) {
        SQFileUploadTypeUnknown("-1"),
        SQFileUploadTypeIcon("0"),
        SQFileUploadTypeBankCard("bankCard"),
        SQFileUploadTypeIDCard("idCard"),
        SQFileUploadTypeSignature("3"),
        SQFileUploadTypeMrchReg("mrchReg")
    }

    interface UmfListener {
        fun onSuccess(filePaths: List<String>)
        fun onError(error: String)
    }
}
