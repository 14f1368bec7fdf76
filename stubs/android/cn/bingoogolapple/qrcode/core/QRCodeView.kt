// Stand-in for BGAQRCode: QRCodeView. There is no camera: a run supplies scan results with
// QRCodeView.supplyResult(text); a view that is spotting hands the next one to its delegate once, then stops spotting.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import java.util.ArrayDeque

/**
 * The delegate's onCameraAmbientBrightnessChanged and onScanQRCodeOpenCameraError are never called
 * here, and startCamera only sets a flag, unlike the library, which opens the device camera and
 * reports its failures through onScanQRCodeOpenCameraError.
 */
abstract class QRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface Delegate {
        fun onScanQRCodeSuccess(result: String)
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)
        fun onScanQRCodeOpenCameraError()
    }

    private var delegate: Delegate? = null
    private var cameraOpen = false
    private var spotting = false

    val scanBoxView = ScanBoxView(context).also { addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun startCamera() {
        cameraOpen = true
    }

    fun stopCamera() {
        stopSpot()
        cameraOpen = false
    }

    fun showScanRect() {
        scanBoxView.visibility = VISIBLE
    }

    fun startSpot() {
        if (!cameraOpen) startCamera()
        spotting = true
        live.add(this)
        post { deliverPending() }
    }

    fun stopSpot() {
        spotting = false
        live.remove(this)
    }

    fun onDestroy() {
        stopCamera()
        delegate = null
    }

    private fun deliverPending() {
        if (!spotting) return
        val result = synchronized(pending) { pending.poll() } ?: return
        stopSpot()
        delegate?.onScanQRCodeSuccess(result)
    }

    companion object {
        private val pending = ArrayDeque<String>()
        private val live = LinkedHashSet<QRCodeView>()

        /** Queues a code as if the camera had decoded it; the spotting view (now or later) receives it. */
        @JvmStatic
        fun supplyResult(result: String) {
            synchronized(pending) { pending.add(result) }
            live.lastOrNull()?.let { it.post { it.deliverPending() } }
        }
    }
}
