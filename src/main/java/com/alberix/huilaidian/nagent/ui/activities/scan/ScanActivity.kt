/*
 * Runs a QR-code scanner screen and hands what it reads to one of several follow-up flows chosen
 * by a type passed in the launching intent. Callers start it for a result through the companion
 * `start` helpers, which put the type, title and tip text into extras that `initView` reads back.
 * Each decoded string is trimmed and dispatched in `onScanQRCodeSuccess`. Device-code and generic
 * scans return the text to the caller. Write-off and exchange scans query a backend and open a
 * detail screen, whose result code is then passed back to the caller. The camera runs between
 * `onStart` and `onStop`.
 */
package com.alberix.huilaidian.nagent.ui.activities.scan

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.EXCHANGE_RESP_CODE
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.VERIFY_RESP_CODE
import com.alberix.huilaidian.nagent.util.isDevCode
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_scan.*

class ScanActivity : BaseActivity(), QRCodeView.Delegate {

    companion object {
        /**
         * Starts the scanner for a result under KEY_SCAN_REQ_CODE, so the caller matches that
         * request code in its own onActivityResult and reads the text under KEY_SCAN_CODE.
         */
        fun start(
            activity: Activity,
            mTitle: String? = null,
            msgTip: String? = null,
            type: Int = SCAN_SN_TYPE
        ) {
            activity.startActivityForResult(Intent(activity, ScanActivity::class.java).apply {
                putExtra(KEY_SCAN_CODE_TYPE, type)
                putExtra(KEY_SCAN_PAGE_TITLE, mTitle)
                putExtra(KEY_SCAN_PAGE_MSG, msgTip)
            }, KEY_SCAN_REQ_CODE)
        }

        /**
         * Fragment variant, so the result is delivered to the fragment; requireContext throws if
         * the fragment is not attached.
         */
        fun start(
            fragment: Fragment,
            mTitle: String? = null,
            msgTip: String? = null,
            type: Int = SCAN_SN_TYPE
        ) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), ScanActivity::class.java).apply {
                putExtra(KEY_SCAN_CODE_TYPE, type)
                putExtra(KEY_SCAN_PAGE_TITLE, mTitle)
                putExtra(KEY_SCAN_PAGE_MSG, msgTip)
            }, KEY_SCAN_REQ_CODE)
        }
    }

    // Both lookup helpers are created in initView, so they are null before it runs and the lookups
    // silently do nothing then.
    private var writeOffImpl: WriteOffInterface? = null
    private var exchangeGoodImpl: ExchangeGoodInterface? = null

    private var mTitle: String? = null
    private var msgTip: String? = null

    private var type = SCAN_SN_TYPE

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    // Runs from onStart and again from dialog confirm handlers, so scanning resumes after a
    // rejected code or a failed lookup.
    private fun beginScan(qrCodeView: QRCodeView? = zxingview_normal) {
        qrCodeView?.apply {
            setDelegate(this@ScanActivity)
            startCamera()
            showScanRect()
            startSpot()
        }
    }


    private fun getExchangeGoodDetail(detail: ExChangeGoodRspParam) {
        ExchangeGiftDetailActivity.start(this, detail)
    }

    // A null code is sent as an empty string; a null detail opens no screen.
    private fun getWriteOffDetail(coinsGetCode: String?) {
        writeOffImpl?.getWriteOffDetail(coinsGetCode ?: "") {
            it?.apply {
                gotoWriteOffDetail(this)
            }

        }
    }

    // Unlike the write-off path, the code is passed on unchanged, including null; a null detail
    // opens nothing.
    private fun gotoExchangeDetail(coinsGetCode: String?) {
        exchangeGoodImpl?.getExchangeGoodsDetail(coinsGetCode) {
            if (it != null) {
                this@ScanActivity.getExchangeGoodDetail(it)
            }
        }
    }

    private fun gotoWriteOffDetail(detail: WriteOffDetail) {
        BusinessVerifyDetailActivity.start(this, detail)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no scanned
    // text.
    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.toast(getString(R.string.scan_tip2))
        finish()
    }

    override fun initView() {
        // A missing type extra falls back to SN scanning, matching the default parameter of the
        // start helpers.
        type = intent.getIntExtra(KEY_SCAN_CODE_TYPE, SCAN_SN_TYPE)
        mTitle = intent.getStringExtra(KEY_SCAN_PAGE_TITLE)
        msgTip = intent.getStringExtra(KEY_SCAN_PAGE_MSG)
        writeOffImpl = WriteOffImpl(this)
        exchangeGoodImpl = ExchangeGoodsImpl(this)
        setBarTitle(mTitle ?: getString(R.string.comm_add_dev))
        // A null or empty tip keeps the scan box's existing tip text.
        msgTip?.apply {
            if (this.isNotEmpty()) {
                zxingview_normal.scanBoxView.tipText = msgTip
            }
        }
        zxingview_normal.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        zxingview_normal.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String) {
        TLog.i(TAG, "onScanQRCodeSuccess", "onScanQRCodeSuccess = $result")
        val trim = result.trim()
        when (type) {
            SCAN_SN_TYPE -> {
                // Only codes accepted by isDevCode are returned; any other code shows an error
                // dialog whose confirm button restarts scanning.
                if (trim.isDevCode()) {
                    val intent = Intent()
                    intent.putExtra(KEY_SCAN_CODE, trim)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    popConfirmDialog(
                        "设备CSN不正确",
                        "请扫描SH开头的16位CSN号或台牌支付二维码",
                        onConfirmListener = { beginScan() })
                }
            }
            SCAN_VERIFY_CODE_TYPE -> {
                getWriteOffDetail(trim)

            }
            SCAN_EXCHANGE_CODE_TYPE -> {
                gotoExchangeDetail(trim)
            }
            else -> {
                // Any unrecognised type returns the trimmed text as-is, like the SN path but with
                // no validation.
                val intent = Intent()
                intent.putExtra(KEY_SCAN_CODE, trim)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a detail screen reports one of these two codes, the scanner forwards the code to
        // its own caller and closes. Any other result leaves the scanner open.
        if (resultCode == VERIFY_RESP_CODE || resultCode == EXCHANGE_RESP_CODE) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        beginScan(zxingview_normal)
    }

    // Paired with onStart, so the camera is released whenever the screen is hidden and reopened on
    // return.
    override fun onStop() {
        zxingview_normal.apply {
            stopCamera()
        }
        super.onStop()
    }

    // Closes the wait dialog and shows the failure reason, or a default message when there is
    // none. Confirming restarts scanning so the user can try another code.
    override fun onFail(code: String?, reason: String?) {
        hideWaitDialog()
        popConfirmDialog(dialogMessage = reason ?: "查询异常", onConfirmListener = {
            beginScan()
        })
    }

}
