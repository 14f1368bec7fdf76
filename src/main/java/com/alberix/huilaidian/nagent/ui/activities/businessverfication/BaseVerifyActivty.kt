/*
 * Handles the voucher images held in imgBeans, which a subclass shows through an
 * AdditionalAdapter. Tapping an item stores its appealFileType in mark and, when the item is
 * editable, opens the photo chooser. displayImage compresses the chosen bitmap, gives every bean
 * whose type equals mark the local file Uri and submits it. updataInfo then writes the first
 * returned path into those beans as fileID and redraws. addOrUpdateLastBean keeps at most one
 * trailing empty slot, and no more than five beans in all.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.graphics.Bitmap
import android.net.Uri

import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ImageBean
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.io.File

import net.welvenia.android.uikit.toast

abstract class BaseVerifyActivty:BasePhotoActivity() {

    protected val imgBeans:MutableList<ImageBean> by lazy { mutableListOf<ImageBean>() }

    internal fun setAdapterListener(mAdapter: AdditionalAdapter<ImageBean>){
        // mark must be set before the chooser opens, because both displayImage and updataInfo
        // match beans against it.
        mAdapter.setOnItemClickListener {
            mark = it.appealFileType
            if (it.isUpdateImage) {
                showChooseDialog()
            }

        }
        // Removal is followed by updateImageView, which in the subclass may add an empty slot
        // again.
        mAdapter.setOnItemCloseListener {
            imgBeans.remove(it)
            updateImageView()
        }
    }

    /**
     * Copied into every new or newly uploaded bean as its isUpdateImage, so it must be set before
     * beans are built.
     */
    protected var canUpdateImage = false

    /**
     * Appends a new bean when the list is empty, or when the last bean has a Uri, URL or path and
     * the list is under five. For example, four filled beans gain a fifth, but five filled beans,
     * or a trailing empty one, gain nothing.
     */
    fun addOrUpdateLastBean(imgBeans: MutableList<ImageBean>){

        val imgBean = if (imgBeans.size==0) {

            ImageBean()

        } else {

            val imgBean = imgBeans.last()

            when{
                // 当上一个imageBean 中有图片时，imgbean 才可增加
                (imgBean.fileUri==null&&imgBean.fileUrl.isNullOrEmpty()&&imgBean.filePath.isNullOrEmpty())->return
                //当 imgbean list 已经5个时，不在增加
                (imgBeans.size>=5) ->return

                else->ImageBean()
            }

        }
        imgBean.isUpdateImage = canUpdateImage
        imgBeans.add(imgBean)
    }
    abstract fun updateImageView()
    /**
     * Only the first path is used; an empty list changes no bean but still redraws.
     */
    override fun updataInfo(filePaths: List<String>) {

        imgBeans.forEach {
            if (it.appealFileType == mark) {
                if (filePaths.isNotEmpty()) {
                    it.fileID = filePaths[0]
                    it.isUpdateImage = canUpdateImage
                }
            }
        }
        updateImageView()
    }

    /**
     * Passes as soon as any bean has a non-empty fileID, so an empty trailing slot doesn't block
     * it. With none, it shows a toast and returns false.
     */
    fun checkImageCanVerify():Boolean{
        imgBeans.forEach {
            val id = it.fileID
            if (id!=null&&id.length>0)
            return true
        }
        ToastUtils.toast("请上传凭证图片")
        return false
    }

    private var mark: String? = null

    override fun displayImage(bitmap: Bitmap,picLoadType:String) {
        // 压缩图片
        val saveBitmap2Cache = ImageUtil.saveBitmap2Cache(bitmap, System.currentTimeMillis().toString())
        // The second element of the returned pair is taken as the saved file path; a null or empty
        // path leads to the error toast.
        val filepath = saveBitmap2Cache?.second
        if (filepath != null && filepath.isNotEmpty()) {
            val bean = PicLoadBean()
            bean.picPath = filepath
            bean.picLoadType = picLoadType
            bean.merPicType = "赚金币图片"
            val list = arrayListOf(bean)
            imgBeans.forEach {
                if (it.appealFileType == mark) {
                    // All beans sharing the marked type get the same local Uri, not just the
                    // tapped one.
                    it.fileUri = Uri.fromFile(File(filepath))
                }
            }
            submitImage(list)
        }else{
            toast("图片压缩异常")
        }

    }


}
