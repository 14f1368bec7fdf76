/*
 * Renders text as Code 128 barcode or QR code bitmaps with ZXing. The public create1DCode and
 * create2DCode pass through their *1 counterparts, which encode into a BitMatrix and paint set
 * modules opaque black on a transparent ARGB_8888 bitmap, then changeBackgroud copies that onto a
 * white-filled canvas. The size fields are shared defaults: 360 wide and 65 high for barcodes, and
 * 360 square for QR codes.
 */
package com.alberix.huilaidian.nagent.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.HashMap

object MyCodeUtil {
    private val TAG = MyCodeUtil::class.java.simpleName
    private var CODE_WIDTH = 360
    private var CODE_HEIGHT = 360
    private var width_test = 360
    private var HEIGHT_CODE = 65

    /**
     * 更换图片背景，把码图的透明背景填充为白色
     */
    private fun changeBackgroud(orginBitmap: Bitmap): Bitmap {

        val paint = Paint()
        paint.alpha = 0              // 画笔alpha【0为透明，255为不透明】
        // setColor carries its own alpha, so the earlier alpha of 0 is replaced and the paint ends
        // opaque white.
        paint.color = Color.WHITE    // 画笔颜色
        paint.isAntiAlias = true

        val newbitmap: Bitmap = Bitmap.createBitmap(
            orginBitmap.width,
            orginBitmap.height, orginBitmap.config
        )
        val canvas = Canvas(newbitmap)
        canvas.drawRect(
            0f,
            0f,
            orginBitmap.width.toFloat(),
            orginBitmap.height.toFloat(),
            paint
        ) // 填充整个Canvas
        // Drawn over the white rectangle, black modules stay black and transparent pixels show
        // white; the new bitmap keeps the source config.
        canvas.drawBitmap(orginBitmap, 0f, 0f, paint)

        return newbitmap
    }

    /**
     * 生成条形码
     *
     * @param content 条形码内容
     * @return 条形码图片
     */
    @Throws(WriterException::class)
    fun create1DCode(
        content: String
    ): Bitmap {
        return changeBackgroud(create1DCode1(content))
    }

    @Throws(WriterException::class)
    fun create1DCode1(
        content: String
    ): Bitmap {
        val hints: MutableMap<EncodeHintType, Any> = HashMap()
        // A margin of 0 drops the quiet zone around the bars, so the bars reach the bitmap edges.
        hints[EncodeHintType.MARGIN] = 0
        hints[EncodeHintType.ERROR_CORRECTION] = 0
        val matrix: BitMatrix = MultiFormatWriter().encode(
            content,
            BarcodeFormat.CODE_128, width_test, HEIGHT_CODE, hints
        )
        // The matrix size is read back rather than assumed, since the encoder can return a size
        // other than the 360 x 65 requested.
        val width: Int = matrix.getWidth()
        val height: Int = matrix.getHeight()
        TLog.e(TAG, "create1DCode1", "width: " + width + "; height: " + height)
        val pixels = IntArray(width * height)
        // 逐个像素生成图片，
        // 两个for循环是图片横列扫描的结果
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (matrix.get(x, y)) {
                    // -0x1000000 is 0xFF000000, opaque black; unset entries stay 0, fully
                    // transparent. The index is row-major, e.g. x 5, y 2 at width 360 lands at
                    // 725.
                    pixels[y * width + x] = -0x1000000
                }
            }
        }
        val bitmap = Bitmap.createBitmap(
            width, height,
            Bitmap.Config.ARGB_8888
        )
        bitmap.setPixels(
            pixels, 0, width, 0, 0,
            width, height
        )

        return bitmap
    }

    /**
     * 生成二维码
     *
     * @param str 二维码内容
     * @param width 宽度
     * @param height 高度
     * @return 二维码图片
     */
    @Throws(WriterException::class)
    fun create2DCode(
        str: String,
        width: Int = CODE_WIDTH, height: Int = CODE_HEIGHT
    
    ): Bitmap {
        return changeBackgroud(create2DCode1(str, width, height))
    }

    @Throws(WriterException::class)
    fun create2DCode1(
        str: String,
        width: Int = CODE_WIDTH, height: Int = HEIGHT_CODE
    
    ): Bitmap {
        val writer = MultiFormatWriter()
        // No hints are passed, so the QR encoder applies its default error correction and quiet
        // zone.
        val matrix: BitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height)
        val codeWidth: Int = matrix.getWidth()
        val codeHeight: Int = matrix.getHeight()
        val pixels = IntArray(codeWidth * codeHeight)
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (y in 0 until codeHeight) {
            for (x in 0 until codeWidth) {
                if (matrix.get(x, y)) {
                    pixels[y * codeWidth + x] = -0x1000000
                }
            }
        }

        val bitmap = Bitmap.createBitmap(
            codeWidth, codeHeight,
            Bitmap.Config.ARGB_8888
        )
        bitmap.setPixels(
            pixels, 0, codeWidth, 0, 0,
            codeWidth, codeHeight
        )

        return bitmap
    }
}
