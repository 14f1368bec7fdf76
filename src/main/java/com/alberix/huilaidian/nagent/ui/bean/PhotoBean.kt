/*
 * Shows remote and local photos in ImageViews through Glide and keeps PhotoImageBean slots,
 * matched by remark, in step with them. A slot is registered with addImgBean and refreshed by
 * updatePhotoImageView after a bitmap is chosen. addSubmitImgPath later turns the changed slots
 * into PicLoadBean entries.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.StringSignature
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.util.ImageUtil

import java.io.File
import java.util.UUID

import net.seldalix.android.cosext.CosObject
import net.seldalix.android.cosext.loadCos

/**
 * Does nothing for a null or empty key; otherwise the KEY_USE_COS setting (true passed as
 * fallback) picks the COS loader or the URL loader.
 */
fun addImageViewUrl(imgView: ImageView, baseUrl: String?, errResId: Int = 0) {
    if (baseUrl.isNullOrEmpty()) return
    if (AppConfig.getBooleanValue("KEY_USE_COS", true))
        addImgeViewLoadCos(imgView, baseUrl, errResId)
    else addImgeViewLoad(imgView, baseUrl, errResId)
}

@JvmName("addImageViewUrlOf")
fun ImageView.addImageViewUrl(baseUrl: String?, errResId: Int = 0) = addImageViewUrl(this, baseUrl, errResId)

@JvmName("addImgBean")
fun MutableList<PhotoImageBean>.addImgBean(remark: Int, imgView: ImageView, imgName: String? = null, defaultResId: Int = 0,
                                           photoImgList: MutableList<PhotoImageBean>){
    // The bean always joins the receiver list, but photoImgList gets it only when no slot with
    // this remark exists; otherwise the existing slot is rebound to imgView, keeping its temp
    // path.
    val bean: PhotoImageBean = PhotoImageBean(remark = remark, imgName = imgName, imgView = imgView)
    this.add(bean)
    if (!isAddPhotoList(remark, imgView, defaultResId, photoImgList)) {
        photoImgList.add(bean)
        if (defaultResId != 0) imgView.setImageResource(defaultResId)
    }
}

private fun addImgeViewLoad(imgView: ImageView, baseUrl: String?, errResId: Int = 0) {
    // The URL is Constants.BASE_MRCH_PHOTO plus baseUrl; errResId 0 means no error image.
    val requst: DrawableTypeRequest<String> = Glide.with(imgView.context).load(Constants.BASE_MRCH_PHOTO + baseUrl)
    if (errResId != 0) requst.error(errResId)
    requst.into(imgView)
}

private fun addImgeViewLoadCos(imgView: ImageView, baseUrl: String?, errResId: Int = 0) {
    // Loads the object named baseUrl from the configured bucket.
    val requst: DrawableTypeRequest<CosObject> = Glide.with(imgView.context).loadCos(CosParamConfig.bucket, baseUrl ?: "")
    if (errResId != 0) requst.error(errResId)
    requst.into(imgView)
}


/**
 * Adds one PicLoadBean per slot with a temp path and isNeedUpdate, in list order. It refills
 * pathMap with remark to 1-based position, e.g. a first qualifying slot with remark 5 maps 5 to 1.
 */
fun addSubmitImgPath(photoImgList: List<PhotoImageBean>?, pathMap: MutableMap<Int, Int>?): MutableList<PicLoadBean> {
    val updateList: MutableList<PicLoadBean> = mutableListOf()
    pathMap?.clear()
    photoImgList?.forEach() {
        val imgPath = it.tempImgPath
        if (!imgPath.isNullOrEmpty() && it.isNeedUpdate) { //本地存储的图片路径
            val bean = PicLoadBean()
            bean.picPath = it.tempImgPath
            bean.merPicType = it.imgName
            bean.picLoadType = it.picLoadType
            updateList.add(bean)
            //键值对：图片对应的下标位置
            pathMap?.put(it.remark, updateList.size)
        }
    }
    return updateList
}

@JvmName("addSubmitImgPathOf")
fun List<PhotoImageBean>?.addSubmitImgPath(pathMap: MutableMap<Int, Int>?) = addSubmitImgPath(this, pathMap)

/**
 * 用于照片展示
 */
fun isAddPhotoList(imgRemark: Int, imgView: ImageView?, defaultResId: Int = 0, photoImageList: List<PhotoImageBean>?): Boolean {
    // The first slot with this remark is rebound and shows its local file, or defaultResId if
    // none, returning true; false means no slot matched.
    photoImageList?.forEach {
        if(it.remark == imgRemark) {
            it.imgView = imgView
            val imgPath = it.tempImgPath
            if(!imgPath.isNullOrEmpty()) {
                Glide.with(imgView?.context)
                        .load(Uri.fromFile(File(imgPath)))
                        .signature(StringSignature(UUID.randomUUID().toString()))
                        .into(imgView)
            } else if(defaultResId != 0 && imgView != null){
                imgView.setImageResource(defaultResId)
            }
            return true
        }
    }
    return false
}

fun updatePhotoImageView(imgRemark: Int, bitmap: Bitmap, picLoadType: String, photoImageList: List<PhotoImageBean>?) {
    photoImageList?.forEach {
        if(imgRemark == it.remark) {
            // The flag and load type are set before saving, so they stay set even without a saved
            // path; the loop handles every slot with this remark.
            it.isNeedUpdate = true; //记录需要更换图片
            it.picLoadType = picLoadType
            val pair = ImageUtil.saveBitmap2Cache(bitmap, System.currentTimeMillis().toString())
            // Only with a saved path is tempImgPath replaced and shown in imgView and each view in
            // imgViews, with a random signature to bypass Glide's cache.
            pair?.second?.let { path ->
                it.tempImgPath = path
                val view = it.imgView
                Glide.with(view?.context)
                        .load(Uri.fromFile(File(path)))
                        .signature(StringSignature(UUID.randomUUID().toString()))
                        .into(it.imgView)

                it.imgViews?.forEach {
                    Glide.with(it?.context)
                            .load(Uri.fromFile(File(path)))
                            .signature(StringSignature(UUID.randomUUID().toString()))
                            .into(it)
                }
            }
        }

    }
}
