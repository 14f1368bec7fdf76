/*
 * Retrofit interface for picture uploads. Both calls post a MultipartBody, as built by
 * FileUploadReq.multipartBody, and parse FileUploadRsp. No Content-Type header is fixed here, so
 * the multipart body supplies its own.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.POST

interface IFileService {

    @POST(FILE_UPLOAD_URL)
    fun fileUpload(@Body body: MultipartBody): Observable<FileUploadRsp>

    // COS 文件上传接口
    @POST(COS_FILE_UPLOAD_URL)
    fun cosFileUpload(@Body body: MultipartBody): Observable<FileUploadRsp>

    companion object {
        fun newService(): IFileService {
            // Unlike the BASEURL-based services, this appends its path to BASE_PHOTO_URL with no
            // leading slash.
            return NetManager.newInstance()
                .buildRetrofit(Constants.BASE_PHOTO_URL + "nagent-fds/")
                .create(IFileService::class.java)
        }
    }
}
