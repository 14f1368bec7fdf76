/*
 * Collects Android bitmap helpers: rendering views and drawables into bitmaps, downsampled
 * decoding from bytes, file descriptors and paths, EXIF rotation, and writing bitmaps to cache
 * files, image files and the shared gallery. The decoders follow a two-pass pattern: a bounds-only
 * decode fills outWidth/outHeight, calculateInSampleSize picks a factor, and a second real decode
 * produces the pixels; the path variant then passes the result through readPictureDegree and
 * toturn. View capture either draws into a fresh canvas or borrows the view's drawing cache and
 * copies it before restoring the view. The object holds no fields, so calls need no order.
 */
package com.alberix.huilaidian.nagent.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.View

import com.alberix.huilaidian.nagent.common.Constants

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtil {

    /**
     * Returns bytes whose format depends on size: the first pass is PNG, so quality 100 has no
     * effect and the image is lossless. While the bytes exceed Constants.IMG_MAX_SIZE it
     * re-encodes as JPEG at 70, 40 and then 10. The next step to -20 breaks the loop, so the
     * quality-10 JPEG is returned even if it is still too large.
     */
    private fun compressImage(image: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        var options = 100
        var count = 0
        image.compress(Bitmap.CompressFormat.PNG, options, baos)
        while (baos.toByteArray().size > Constants.IMG_MAX_SIZE) {
            count++
            options -= 30
            if (options <= 0) {
                break
            }
            TLog.d(javaClass.simpleName, "compressImage", "压缩次数:$count  前大小:${baos.size()}")
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            TLog.d(javaClass.simpleName, "compressImage", "压缩次数:$count  比例（$options）后大小:${baos.size()}")
        }
        return baos.toByteArray()
    }

    /**
     * 以JPEG质量40压缩后重新解码
     */
    fun bitmapToString(bitmap: Bitmap): Bitmap {
        // The JPEG quality-40 round trip keeps the pixel size and adds compression artifacts to
        // the returned bitmap.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        val bytes = baos.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Reads the source size from options, so a bounds-only decode must have filled them. Taking
     * the smaller rounded ratio keeps both sides near or above the target. For 4000x3000 with
     * 1080x1080, the ratios are round(2.78)=3 and round(3.70)=4, so it returns 3. Rounding can
     * yield 0 when one side is far below its target: for 2000x400 the ratios are 0 and 2, so it
     * returns 0. That is why callers check for 0.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // 源图片的高度和宽度
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

    /**
     * 按view当前的宽高直接绘制, 不走measure流程
     */
    fun convertBitmap(view: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw.
        return convertViewToBitmap(view, view.width, view.height)
    }

    /**
     * 对view进行的是带measure流程的绘制
     */
    fun convertMeasureBitmap(view: View): Bitmap {
        // 宽度精确为view的宽, 高度最多为view的高
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.AT_MOST))

        return convertViewToBitmap(view, view.width, view.height)
    }

    fun convertViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // 先铺白色背景再绘制view
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 创建imgfile文件
     * @param fileName 文件名称
     * @return      Uri path
     */
    fun createImagFile(fileName: String): Uri? {
        return FileUtils.createImageFileReturnUri(fileName)
    }

    /**
     * 创建 cacheFile 文件
     * @param fileName 文件名称
     * @return      Uri path
     */
    fun createImageCacheFile(fileName: String): Uri? {
        return FileUtils.createCacheFileReturnUri(fileName)
    }

    /**
     * 图片drawable 转bitmap
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap rejects that.
        // Opaque drawables get RGB_565, which uses 2 bytes per pixel and has no alpha channel.
        val bitmap: Bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas: Canvas = Canvas(bitmap)
        // A drawable paints into its bounds, so they are set to the full bitmap before drawing.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 获取缩略图
     */
    fun getImageThumbnail(imagePath: String, width: Int, height: Int): Bitmap? {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        // 获取这个图片的宽和高
        BitmapFactory.decodeFile(imagePath, options)
        options.inJustDecodeBounds = false // 设为 false

        // 计算缩放比
        val h = options.outHeight
        val w = options.outWidth
        // Integer division by width or height throws when either is 0. The smaller ratio is kept
        // so the decoded image still covers the requested box.
        val beWidth = w / width
        val beHeight = h / height
        val be: Int
        if (beWidth < beHeight) {
            be = beWidth
        } else {
            be = beHeight
        }
        // For 4000x3000 into 200x200 the ratios are 20 and 15, so 15 is used. The decoder may
        // round this down to a power of two, and values of 1 or less decode at full size.
        options.inSampleSize = be

        // 重新读入图片，读取缩放后的bitmap
        val bitmap = BitmapFactory.decodeFile(imagePath, options)

        // Centre-crops and scales to exactly width x height. OPTIONS_RECYCLE_INPUT recycles the
        // intermediate decoded bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
    }

    /**
     * 截图整个窗口的方式, 查找View的rootView, 取这个root的bitmap, 可以取到整个窗口的图片.
     */
    fun getRootViewBitmap(view: View): Bitmap? {
        // Captures the topmost view of the hierarchy this view belongs to, so the whole window is
        // in the image.
        return view.rootView?.run { shotViewBitmap(this) }
    }

    fun getSmallBitmap(bitmap: Bitmap): Bitmap {
        val baos = ByteArrayOutputStream()
        // The bitmap is first encoded as lossless PNG so the same bounds-then-decode path used for
        // files can run on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes = baos.toByteArray()
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true

        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        options.inSampleSize = calculateInSampleSize(options, 1080, 1080)

        // When calculateInSampleSize returns 0, fresh options decode at full size.
        if (options.inSampleSize == 0)
            options = BitmapFactory.Options()
        // Without clearing inJustDecodeBounds the second decode would return no pixels.
        options!!.inJustDecodeBounds = false

        val bitmapNew = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        TLog.d(javaClass.simpleName, "getSmallBitmap.bitmap", "${bitmapNew.byteCount}")
        return bitmapNew
    }

    fun getSmallBitmap(fd: ParcelFileDescriptor): Bitmap? {
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true

        // decodeFileDescriptor leaves the descriptor position unchanged, so the same descriptor
        // can be decoded twice.
        BitmapFactory.decodeFileDescriptor(fd.fileDescriptor, null, options)
        options.inSampleSize = calculateInSampleSize(options, 1080, 1080)

        if (options.inSampleSize == 0)
            options = BitmapFactory.Options()
        options!!.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFileDescriptor(fd.fileDescriptor, null, options)
        // Returns null when the descriptor does not hold a decodable image.
        TLog.d(javaClass.simpleName, "getSmallBitmap.bitmap", "${bitmap?.byteCount}")
        return bitmap
    }

    /**
     * 需要传入文件路径
     * @return bitmap
     */
    fun getSmallBitmap(filePath: String): Bitmap? {
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true

        BitmapFactory.decodeFile(filePath, options)

        val newOpts = options
        // A width or height of -1 means the decoder could not read the header, so the sizes are
        // taken from EXIF with a default of 1. If EXIF reading fails, the sizes stay -1, and
        // calculateInSampleSize then returns 1.
        if (newOpts.outHeight == -1 || newOpts.outWidth == -1) {
            // 解码不出宽高时从EXIF信息中读取
            try {
                //读取图片信息的类
                val ei = ExifInterface(filePath)
                //getAttributeInt(属性标签，默认返回值);返回从标签取出的值
                val height = ei.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                val width = ei.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
                newOpts.outHeight = height
                newOpts.outWidth = width
            } catch (e: IOException) {
                e.toString()
            }
        }
        options = newOpts
        // The target here is 1028 rather than the 1080 used by the other overloads.
        newOpts.inSampleSize = calculateInSampleSize(newOpts, 1028, 1028)

        if (newOpts.inSampleSize == 0)
            options = BitmapFactory.Options()
        options!!.inJustDecodeBounds = false

        // A missing or non-image file decodes to null, and no bitmap is returned.
        val bitmap = BitmapFactory.decodeFile(filePath, options) ?: return null
        //下面是处理纵向图像时，90度
        val degree: Int = readPictureDegree(filePath)
        // Applies the EXIF orientation so portrait photos stored sideways come out upright.
        val bitmap1: Bitmap = toturn(bitmap, degree)
        TLog.d(javaClass.simpleName, "getSmallBitmap.bitmap", "${bitmap1.byteCount}")
        return bitmap1
    }

    fun getViewBitmap(v: View): Bitmap? {
        // Clearing focus and the pressed state keeps those highlight states out of the captured
        // image.
        v.clearFocus()
        v.isPressed = false

        // willNotCacheDrawing and the cache background colour are saved here and put back after
        // the copy, leaving the view as it was.
        val willNotCache = v.willNotCacheDrawing()
        v.setWillNotCacheDrawing(false)

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        val color = v.drawingCacheBackgroundColor
        v.drawingCacheBackgroundColor = Color.TRANSPARENT

        // A cache built with a non-transparent background colour is discarded so the next build
        // uses the transparent one.
        if (color != Color.TRANSPARENT) {
            v.destroyDrawingCache()
        }
        v.buildDrawingCache()
        val cacheBitmap = v.drawingCache
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap($v)", RuntimeException())
            return null
        }
        // The pixels are copied because the cache bitmap is destroyed when the view is restored
        // below.
        val bitmap = Bitmap.createBitmap(cacheBitmap)

        // Restore the view
        v.destroyDrawingCache()
        v.setWillNotCacheDrawing(willNotCache)
        v.drawingCacheBackgroundColor = color
        return bitmap
    }

    /**
     * Measures and lays out the view at exactly width x height, so a view that has not been shown
     * can be captured at that size. The new layout stays on the view after the call. Returns null
     * for a null view.
     */
    fun getViewBitmap(comBitmap: View?, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (comBitmap != null) {
            comBitmap.clearFocus()
            comBitmap.isPressed = false

            // "arrange" the view without it being shown
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    width,
                    View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    height,
                    View.MeasureSpec.EXACTLY)

            val willNotCache = comBitmap.willNotCacheDrawing()
            comBitmap.setWillNotCacheDrawing(false)

            // Reset the drawing cache background color to fully transparent
            // for the duration of this operation
            val color = comBitmap.drawingCacheBackgroundColor
            comBitmap.drawingCacheBackgroundColor = Color.TRANSPARENT

            if (color != Color.TRANSPARENT) {
                comBitmap.destroyDrawingCache()
            }
            val alpha = comBitmap.alpha
            // Alpha is forced to 1 so a faded view is captured fully opaque, then restored after
            // the copy.
            comBitmap.alpha = 1f
            comBitmap.measure(widthSpec, heightSpec)
            comBitmap.layout(0, 0, width, height)

            comBitmap.buildDrawingCache()
            val cacheBitmap = comBitmap.drawingCache
            if (cacheBitmap == null) {
                Log.e(
                        "view.ProcessImageToBlur",
                        "failed getViewBitmap($comBitmap)",
                        RuntimeException())
                return null
            }

            bitmap = Bitmap.createBitmap(cacheBitmap)

            comBitmap.alpha = alpha

            // Restore the view
            comBitmap.destroyDrawingCache()
            comBitmap.setWillNotCacheDrawing(willNotCache)
            comBitmap.drawingCacheBackgroundColor = color
        }

        return bitmap
    }

    /**
     * 旋转图片
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree 旋转的角度
     */
    fun readPictureDegree(path: String): Int {
        // Only the three rotation orientations map to degrees. Flips, transposes, a missing tag or
        // an unreadable file all give 0.
        var degree = 0
        try {
            //纵向（正常）显示图像时，degree = 0
            val exifInterface = ExifInterface(path)

            val orientation: Int = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            //横向（顺时针90度）显示时	orientation	6

            //横向（逆时针90度）显示时	orientation	8

            //横向（180度）显示时	orientation	3

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    /**
     * Returns the decoded compressed bitmap and the file path. Both are null when FileUtils gives
     * no file, and null is returned on an IOException. The bitmap is decoded from the written
     * bytes, so it matches what was saved, including JPEG loss.
     */
    fun saveBitmap2Cache(bitmap: Bitmap, fileName: String): Pair<Bitmap?, String?>? {
        val file = FileUtils.createCacheFile(fileName)
        var bmpPair: Pair<Bitmap?, String?> = Pair(null, null)
        try {
            file?.run {
                val fos = FileOutputStream(path)
                val bytes = compressImage(bitmap)
                val bitmapNew = BitmapFactory.decodeStream(ByteArrayInputStream(bytes), null, null)
                fos.write(bytes)
                // FileOutputStream writes without buffering, so the bytes are already in the file
                // when it is read back for the log.
                TLog.d(this@ImageUtil.javaClass.simpleName, "saveBitmap2Cache2.saveFile1", "${this.readBytes().size}")
                bmpPair = Pair(bitmapNew, this.path)
                fos.flush()
                fos.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return bmpPair
    }

    /**
     * 保存方法
     */
    fun saveBitmap2File(fileName: String, bitmap: Bitmap, quality: Int, existDel: Boolean): String? {
        val file: File?
        try {
            // Returns the written file's path, or null when an IOException occurs.
            file = FileUtils.createImageFile(fileName)
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.flush()
            fos.close()
            return file!!.path
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 保存方法
     */
    fun saveBitmap2File(bitmap: Bitmap, path: String, quality: Int) {
        // Errors are only printed, so the caller cannot tell whether the file was written.
        try {
            val filePic = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, filePic)
            filePic.flush()
            filePic.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveImage(mContext: Context, bitmap: Bitmap, quality: Int): String? {
        var imageUrl: String? = null
        // Nothing is saved when external storage is not mounted, and null is returned.
        val sdcardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdcardExist) {
            // The name is unique per millisecond, for example slip_<currentTimeMillis>.jpg.
            val fileName = "slip_" + System.currentTimeMillis() + ".jpg"
            // 插入图库
            imageUrl = MediaStore.Images.Media.insertImage(mContext.contentResolver, bitmap, fileName, "")

            // 通知媒体库扫描更新图库
            MediaScannerConnection.scanFile(mContext,
                    arrayOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + "/" + fileName),
                    null, null)

        }
        return imageUrl
    }

    fun saveImage25(mContext: Context, bitmap: Bitmap): String? {
        // Saves with quality 25.
        return saveImage(mContext, bitmap, 25)
    }

    /**
     * 把图片保存到本地
     *
     * @param context 上下文
     * @param bitmap  图片对象
     * @param fileName 图片名称
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        // 将需要保存的图片文件存入到指定的文件夹
        val savePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qrcode"

        val file = File(savePath)

        // mkdir creates only the last directory level.
        if (!file.exists()) {
            file.mkdir()
        }

        val f = File(file, fileName)

        try {
            val fos = FileOutputStream(f)
            val isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            fos.flush()
            fos.close()
            val uri = Uri.fromFile(f)
            // The scan broadcast is sent whether or not compression succeeded. The toast and the
            // true result depend on isSuccess.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            if (isSuccess) {
                ToastUtils.toast("以保存至:${f.path}")
                return true
            } else {
                return false
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    fun shotScreen(activity: Activity): Bitmap {

        val window = activity.window
        val decorView = window.decorView
        val minfo = activity.windowManager.defaultDisplay
        // Lays out the decor view at the display size so the drawing cache covers the full screen.
        decorView.layout(0, 0, minfo.width, minfo.height)

        // 允许当前窗口保存缓存信息
        decorView.isDrawingCacheEnabled = true
        val dBitmap = decorView.drawingCache
        return Bitmap.createBitmap(dBitmap)
    }

    fun shotViewBitmap(v: View): Bitmap? {
        v.clearFocus()
        v.isPressed = false
        var testBmp: Bitmap? = null

        try {
            // Lays out at the view's current size. Any failure, such as a missing drawing cache,
            // is caught, and null is returned.
            v.layout(0, 0, v.width, v.height)
            v.isDrawingCacheEnabled = true
            v.buildDrawingCache()
            testBmp = Bitmap.createBitmap(v.drawingCache)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return testBmp
    }

    fun toturn(img: Bitmap, degree: Int): Bitmap {
        val w = img.width
        val h = img.height

        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // Rotates about the origin, and createBitmap fits the output to the rotated bounds, so
        // 4000x3000 turned by 90 becomes 3000x4000. Passing true enables filtering, which smooths
        // the resampled pixels.
        return Bitmap.createBitmap(img, 0, 0, w, h, matrix, true)
    }
}
