// Stand-in for BGAQRCode: ScanBoxView, the scan frame; shows the tip text.
package cn.bingoogolapple.qrcode.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.TextView

/**
 * Only a centred TextView here; the library's scan box draws the scan frame.
 */
@SuppressLint("AppCompatCustomView")
class ScanBoxView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
    }

    var tipText: String?
        get() = text?.toString()
        set(value) {
            text = value
        }
}
