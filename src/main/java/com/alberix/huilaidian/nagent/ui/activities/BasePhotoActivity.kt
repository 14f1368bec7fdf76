/*
 * Lets a screen get a picture by camera, by cropped camera capture or from the gallery, shows a
 * scaled-down bitmap through displayImage, and uploads pictures either to COS or through a
 * file-upload presenter. showChooseDialog starts the flow. A permission check may pass through
 * onRequestPermissionsResult before the camera or gallery intent is launched, and onActivityResult
 * then reads the result by request code. submitImage picks the upload route from a config flag;
 * both routes hand the returned paths to the subclass's updataInfo and log one tracking event per
 * picture.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.cos.CosUploadUtil
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ta.PicLoadType
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.trans.impl.FileUploadInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.FileBean
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.sxgroup.cameracrop.CropActivity

import org.json.JSONObject

abstract class BasePhotoActivity : BaseActivity() {
    /**
     * These codes tag activity results, and CHOOSE_PHOTO also serves as a permission request code,
     * so doNext can route a permission grant back to the right action.
     */
    companion object {
        const val TAKE_PHOTO = 1
        const val CHOOSE_PHOTO = 2
        const val TAKE_PHOTO_BY_CROPP = 3
    }

    /**
     * Set by takePhoto before the camera starts and read in onActivityResult, so it must still
     * hold the capture target when the result arrives.
     */
    var imageUri: Uri? = null

    private val mFileUploadPresenter by lazy { FileUploadInterfaceImpl() }

    /**
     * Default does nothing; subclasses override it to show the image, with picLoadType set to a
     * PicLoadType typeName.
     */
    open fun displayImage(bitmap: Bitmap, picLoadType: String) {}
    /**
     * Every branch opens the image read-only, downsamples it with ImageUtil.getSmallBitmap and
     * passes it on; a null bitmap shows nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TAKE_PHOTO -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // A null imageUri falls back to Uri.EMPTY instead of null, and any
                        // exception is caught below, so a failed read just shows no image.
                        val descriptor = contentResolver.openFileDescriptor(imageUri ?: Uri.EMPTY, "r")
                        descriptor?.apply {
                            val bitmap = ImageUtil.getSmallBitmap(this)
                            bitmap?.let { displayImage(it, PicLoadType.TAKE_PHOTO.typeName) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            CHOOSE_PHOTO -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        val descriptor = contentResolver.openFileDescriptor(data?.data ?: Uri.EMPTY, "r")
                        descriptor?.apply {
                            val bitmap = ImageUtil.getSmallBitmap(this)

                            bitmap?.let { displayImage(it, PicLoadType.CHOOSE_PHOTO.typeName) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The cropped capture is reported with the TAKE_PHOTO type name, so displayImage
            // cannot tell it from a plain camera shot.
            TAKE_PHOTO_BY_CROPP -> {
                if (resultCode == Activity.RESULT_OK) {
                    val path = data?.getStringExtra("IMAGE_PATH")
                    // The file path returned by the crop screen is turned into a content Uri, with
                    // the package name used as the FileProvider authority.
                    val uri = FileProvider.getUriForFile(this, packageName, File(path))
                    try {
                        val descriptor = contentResolver.openFileDescriptor(uri, "r")
                        descriptor?.apply {
                            val bitmap = ImageUtil.getSmallBitmap(this)

                            bitmap?.let { displayImage(it, PicLoadType.TAKE_PHOTO.typeName) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 选择图片
     */
    private fun choosePhotoFromAlbum() {
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Only the single storage permission is checked; once it is granted, the gallery opens at
        // once.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, CHOOSE_PHOTO)
        } else {
            openAlbum()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        doNext(requestCode, grantResults)
    }

    /**
     * Only the first grant result is checked. A grant for CHOOSE_PHOTO calls choosePhotoFromAlbum
     * again, which checks once more and then opens the album.
     */
    private fun doNext(requestCode: Int, grantResults: IntArray) {
        if (requestCode == TAKE_PHOTO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            }
        }
        if (requestCode == CHOOSE_PHOTO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhotoFromAlbum()
            }
        }
    }

    private fun openAlbum() {
        val intent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, CHOOSE_PHOTO)
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // A fixed file name is used, so each capture deletes and replaces the previous one in the
        // external cache.
        val outputImage = File(externalCacheDir, "output_image.png")
        try {
            if (outputImage.exists()) {
                outputImage.delete()
            }
            outputImage.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Below Android N a plain file Uri is handed to the camera; from N on, a FileProvider
        // content Uri is used instead.
        imageUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(outputImage)
        } else {
            FileProvider.getUriForFile(this, packageName, outputImage)
        }
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, TAKE_PHOTO)
    }

    /**
     * 上传一组图片
     */
    fun upLoadImage(fileBeans: List<FileBean>, finishDialog: Boolean = true, onSuccess: () -> Unit) {
        // On success the dialog is hidden only if finishDialog is set, then the subclass gets the
        // paths before the caller's onSuccess runs. On failure the dialog is always hidden.
        mFileUploadPresenter.uploadFileCos(fileBeans, {
            if (finishDialog) {
                hideWaitDialog()
            }
            updataInfo(it)
            onSuccess()
            TLog.d(TAG, "upLoadImage.uploadFileCos", "上传成功")
        }, { code, errMsg ->
            hideWaitDialog()
            // Code "-105" goes to onError1101; any other failure shows a toast of the form
            // "code:message".
            if (code == "-105") {
                onError1101()
            } else {
                ToastUtils.toast("$code:$errMsg")
            }
        })
    }

    private fun upLoadImageFds(picPathBeans: List<PicLoadBean>, finishDialog: Boolean = true) {
        val paths = ArrayList<String>()
        for (picPathBean in picPathBeans) {
            // A null picture path becomes an empty string, so paths stays index-aligned with
            // picPathBeans.
            paths.add(picPathBean.picPath ?: "")
        }
        val startLoadTime = System.currentTimeMillis()
        mFileUploadPresenter.uploadFile(paths, {
            if (finishDialog) {
                hideWaitDialog()
            }

            TLog.d(TAG, "upLoadImageFds", "上传成功")
            updataInfo(it)
            // Elapsed time is in seconds, for example 2500 ms gives 2.5. Every picture in the
            // batch is tracked with this same duration.
            val loadTime = ((System.currentTimeMillis() - startLoadTime) / 1000.0)


            for (picPathBean in picPathBeans) {
                trackUploadMerPic(picPathBean.merPicType, loadTime, picPathBean.picLoadType)
            }

        }, { code, errMsg ->
            hideWaitDialog()
            if (code == "-105") {
                onError1101()
            } else {
                ToastUtils.toast("$code:$errMsg")
            }
        })
    }

    fun trackUploadMerPic(merPicType: String?, duration: Double?, picLoadType: String?) {
        // With org.json, putting a null value removes the key, so null arguments are left out of
        // the event.
        val json = JSONObject().apply {
            put("mer_pic_type", merPicType)
            put("duration", duration)
            put("pic_load_type", picLoadType)
        }

        // When getTAInstance returns null, no event is sent.
        getTAInstance()?.track("uploadMerPic", json)
    }

    fun showChooseDialog(remark: Int = 0) {
        val dialog = ArrayListSheetDialogFragment<String>()
        dialog.addNegativeButton()
        dialog.setData(arrayListOf("拍照上传", "从相册选择"))
        dialog.setItemSelectedPosition(0)
        dialog.setItemClickListener { mDialog, position ->
            when (position) {
                0 -> {
                    // The five ID-card and bank-card remarks use the crop camera; every other
                    // remark, including the default 0 unless it matches one of them, uses the
                    // plain camera.
                    if (remark == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK ||
                            remark == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT ||
                            remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK ||
                            remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT ||
                            remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD) {
                        takePhotoByCrop()
                    } else {
                        takePhoto(TAKE_PHOTO)
                    }
                }

                1 -> choosePhotoFromAlbum()
            }
            // The sheet is dismissed after either choice, whether or not a permission prompt
            // follows.
            mDialog?.dismiss()
        }
        dialog.show(supportFragmentManager, "sheet")
    }

    fun submitImage(picPath: List<PicLoadBean>, finishDialog: Boolean = true, isShowDialog: Boolean = true) {
        if (isShowDialog) {
            showWaitDialog()
        }
        // COS upload is the default when the config key is missing.
        val useCos = AppConfig.getBooleanValue("KEY_USE_COS", true)
        if (useCos) {
            val fileBeans = ArrayList<FileBean>()
            val requested = ArrayList<FileBean>()
            for (i in picPath.indices) {
                val cosUploadBean = FileBean()
                requested.add(cosUploadBean)
                // Each picture gets a per-day folder such as "mrchReg/<date>/" and a 32-character
                // upper-case hex id made from a UUID without hyphens.
                cosUploadBean.cosPath = "mrchReg/" + DateUtil.getYYYYMMDD() + File.separator
                val fileId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT)
                cosUploadBean.fileId = fileId
                val request = CosUploadBean(
                        cosPath = cosUploadBean.cosPath,
                        srcPath = picPath[i].picPath,
                        fileId = cosUploadBean.fileId)
                // Each picture captures its own start time. The tracked duration below uses the
                // one from the picture whose upload finished last.
                val startLoadTime = System.currentTimeMillis()
                // Uploads start in parallel, one per picture, each reporting on its own thread;
                // fileBeans counts the finished ones, and the ids go on in picPath order.
                CosUploadUtil.upload(this,
                        request,
                        onSuccess = {
                            TLog.d(TAG, "upload.onSuccess", "上传成功")
                            val allDone = synchronized(fileBeans) {
                                fileBeans.add(cosUploadBean)
                                // The add and the size check share one lock, so only the callback
                                // that completes the count triggers upLoadImage. If any picture
                                // fails, the count never reaches picPath.size and no report is
                                // sent. With an empty list, nothing is uploaded.
                                fileBeans.size == picPath.size
                            }
                            if (allDone) {
                                upLoadImage(requested, finishDialog, onSuccess = {
                                    for (picLoadBean in picPath) {
                                        val loadTime = ((System.currentTimeMillis() - startLoadTime) / 1000.0)

                                        trackUploadMerPic(picLoadBean.merPicType, loadTime, picLoadBean.picLoadType)
                                    }
                                })
                            }
                        },
                        onFail = { code, reason ->
                            runOnUiThread {
                                TLog.d(TAG, "upload,onFail", "code:$code  reason:$reason")
                                hideWaitDialog()
                                ToastUtils.toast("code:$code  reason:$reason")
                            }
                        })
            }
        } else {
            // Non-COS route: the raw paths go straight to the presenter's uploadFile.
            upLoadImageFds(picPath, finishDialog)

        }
    }

    fun takePhoto(requestCode: Int): String {
        // The capture starts only when applyAuth(requestCode) returns true. The empty string is
        // returned in every case.
        if (applyAuth(requestCode)) {
            takePhoto()
        }
        return ""
    }

    fun takePhotoByCrop() {
        val intent = Intent(this, CropActivity::class.java)
                .apply {
                    putExtra("ratio_width", 14)
                    putExtra("ratio_height", 9)
                    putExtra("percent_large", 0.8f)
                    putExtra("mask_color", 0x2f_00_00_00)
                    putExtra("top_offset", 0)  // 调整方框居中偏上或偏下
                    putExtra("rect_corner_color", 0xff_00_ff_00.toInt())
                    putExtra("text_color", 0xff_ff_ff_ff.toInt())
                    putExtra("hint_text", "请将方框对准证件拍照")
                    // The output path under external storage, named by the current millisecond
                    // time, is passed under the same "IMAGE_PATH" key that onActivityResult reads
                    // back from the result intent.
                    putExtra("IMAGE_PATH", Environment.getExternalStorageDirectory().absolutePath + "/nagent/" + System.currentTimeMillis() + ".png")
                }
        startActivityForResult(intent, TAKE_PHOTO_BY_CROPP)
    }

    /**
     * Receives the list returned by either upload route after a successful upload, before any
     * tracking runs.
     */
    abstract fun updataInfo(filePaths: List<String>)
}
