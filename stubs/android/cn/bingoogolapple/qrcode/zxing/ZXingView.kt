// Stand-in for BGAQRCode: ZXingView, the concrete scanner view used in layouts.
package cn.bingoogolapple.qrcode.zxing

import android.content.Context
import android.util.AttributeSet
import cn.bingoogolapple.qrcode.core.QRCodeView

/**
 * Adds no ZXing decoding here, unlike the library.
 */
class ZXingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : QRCodeView(context, attrs)
