/*
 * Uploads a batch of files and calls onNext once with a list of names after every upload in the
 * batch has succeeded; one variant posts each file as a multipart body, the other sends only each
 * FileBean's fileId and cosPath. Each request runs through async() and its Disposable goes into
 * disposableList. On a failure, the caller's onFail gets a code and message, and all stored
 * subscriptions are then disposed. Success is counted in successFilepath, which each batch call
 * clears, so two batches running on one instance share that count. Codes: -105 signature error,
 * -106 server message, -107 stream error.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.trans.FileReqBody
import com.alberix.huilaidian.nagent.trans.FileUpLoadCosReq
import com.alberix.huilaidian.nagent.trans.FileUpLoadCosRsp
import com.alberix.huilaidian.nagent.trans.FileUploadReq
import com.alberix.huilaidian.nagent.trans.FileUploadRsp
import com.alberix.huilaidian.nagent.trans.IApiService
import com.alberix.huilaidian.nagent.trans.IFileService
import com.alberix.huilaidian.nagent.ui.bean.FileBean
import com.alberix.huilaidian.nagent.util.async

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.File

class FileUploadInterfaceImpl {

    companion object {
        val fileService: IFileService = IFileService.newService()
        val cosService : IApiService  = IApiService.newService()
    }

    private val disposableList: MutableList<Disposable> = mutableListOf()
    private val successFilepath = arrayListOf<String>()
    private var pfilePaths = listOf<String>()
    private var pfilePathsBean = listOf<FileBean>()


    private fun disposableClose() {
        disposableList.forEach {
            if (!it.isDisposed) it.dispose()
        }
    }

    /**
     * Runs the init lambda on a new FileReqBody and sends it as the request body. A signature
     * error is checked before isSuccess and maps to -105. Any other unsuccessful response passes
     * on the server's respCode and respMsg, and a stream error gives -107.
     */
    private fun fileUploadCos(init:FileReqBody.() -> Unit,
                              onFail: (String?,String?)->Unit,
                              onSuccess :(FileUpLoadCosRsp)->Unit){
        val req       =  FileUpLoadCosReq()
        val reqParams = FileReqBody()
        reqParams.init()
        req.reqBody = reqParams
        val disposable = cosService.fileUploadCos(req).async().subscribe({
            when{
                it.isSignError -> onFail("-105","签名错误")
                it.isSuccess ->  onSuccess(it)
                else -> onFail(it.respCode,it.respMsg)
            }
        },{
            onFail("-107",it.message)
        })
        disposableList.add(disposable)
    }

    /**
     * Only success == true counts as success, so a null success flag falls through to the
     * signature check and then to -106 with the server's msg.
     */
    private fun Observable<FileUploadRsp>.subscribeBy(
        onNext: (FileUploadRsp) -> Unit,
        onFail: (String?, String?) -> Unit
    ): Disposable {
        return this@subscribeBy.subscribe({
            if (it.success == true) {
                onNext(it)
            } else if (it.isSignError) {
                onFail("-105", "鉴权失败")
            } else {
                onFail("-106", it.msg)
            }
        }, {
            it.printStackTrace()
            onFail("-107", it.message)
        })
    }

    /**
     * isCos chooses the endpoint, and both endpoints get the same multipart body; uploadFile
     * leaves isCos at its default, so only fileUpload is used here.
     */
    private fun upLoad(req: FileUploadReq,
                       onNext: (FileUploadRsp) -> Unit,
                       onFail: (String?, String?) -> Unit,
                       isCos: Boolean = false) {

        val disposable = (if (isCos) fileService.cosFileUpload(req.multipartBody) else fileService.fileUpload(req.multipartBody)).async().subscribeBy(onNext, onFail)
        disposableList.add(disposable)
    }

    fun uploadFile(filePaths: List<String>,
                   onNext: (ArrayList<String>) -> Unit,
                   onFail: (String?, String?) -> Unit) {
        pfilePaths = filePaths
        successFilepath.clear()
        // Results are stored by index so they stay in input order: for paths [a, b], if b answers
        // first, names is [null, "b1"] until a fills slot 0.
        val names = arrayOfNulls<String>(filePaths.size)
        filePaths.forEachIndexed { i, path ->
            val req = FileUploadReq().apply {
                mPosFilePath = path
                file = File(path)
            }
            upLoad(req, {
                // A response without data or fileName is stored as an empty string and still
                // counts toward completion.
                names[i] = it.data?.fileName ?: ""
                successFilepath.add(names[i] ?: "")
                // With an empty list no upload runs, so onNext is never called. The names go back
                // in the order of filePaths, whichever upload finished last.
                if (successFilepath.size == pfilePaths.size) {
                    onNext(names.mapTo(arrayListOf()) { name -> name ?: "" })
                }
            }, { code, msg ->
                onFail(code, msg)
                // Disposing stops the uploads still pending, so they do not call back after this
                // failure.
                disposableClose()
            })
        }
    }

    /**
     * No file bytes are sent here; after every bean's request succeeds, onNext gets the fileIds in
     * input order, with a null fileId given as an empty string. An empty list sends nothing and
     * never calls onNext.
     */
    fun uploadFileCos(filePathsBean: List<FileBean>,
                      onNext: (ArrayList<String>) -> Unit,
                      onFail: (String?, String?) -> Unit) {
        pfilePathsBean = filePathsBean
        successFilepath.clear()
        filePathsBean.forEach {bean->
            fileUploadCos({
                fileID   = bean.fileId
                filePath = bean.cosPath
            },{code,msg->
                onFail(code, msg)
                disposableClose()
            },{
                successFilepath.add(bean.fileId ?: "")
                if (successFilepath.size == pfilePathsBean.size) {
                    onNext(filePathsBean.mapTo(arrayListOf()) { it.fileId ?: "" })
                }
            })
        }

    }

}
