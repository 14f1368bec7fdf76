/*
 * Shows a PDF contract downloaded from a URL in a swipeable page viewer. initView reads the intent
 * extras and resolves the address, either by asking CosUploadUtil for a signed URL on a worker
 * thread or by prefixing Constants.BASE_MRCH_PHOTO to a non-http path. dowLoadPDF then builds a
 * RemotePDFViewPager, which downloads the file and reports back through the DownloadFile.Listener
 * callbacks. onSuccess renders the local file and shows the pager; onFailure shows the retry panel
 * with the error text, and tapping update downloads again.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.cos.CosUploadUtil
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity

import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_e_contract.*

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

class EContractActivity : BaseActivity(), DownloadFile.Listener {
    companion object {
        private const val KEY_URL = "URL"
        private const val KEY_IS_COS_PATH = "KEY_IS_COS_PATH"
        /**
         * When isCosPath is true the url is treated as a storage path that must be signed before
         * download, not as a direct address.
         */
        fun start(context: Activity, url: String?, isCosPath: Boolean = false) {
            val intent = Intent(context, EContractActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_IS_COS_PATH, isCosPath)
            context.startActivity(intent)
        }
    }


    override fun onProgressUpdate(progress: Int, total: Int) {
    }


    /**
     * Called when the download finishes; destinationPath is the local file, so a new adapter is
     * built from it and swapped in before the pager is made visible.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        hideProgress()

        adapter = PDFPagerAdapter(this, destinationPath)
        remotePDFViewPager?.adapter = adapter

        line_update.visibility = View.GONE
        remotePDFViewPager?.visibility = View.VISIBLE
    }

    var root: FrameLayout? = null
    var adapter: PDFPagerAdapter? = null
    var remotePDFViewPager: RemotePDFViewPager? = null

    /**
     * Each call creates a new pager that starts its own download with this activity as listener;
     * the field is pointed at the newest pager so the callbacks toggle that one, and adapter may
     * still be null on the first call.
     */
    protected fun setDownloadButtonListener(url: String) {
        showProgress("正在努力加载......")
        val remotePDFViewPager = RemotePDFViewPager(this, url, this)
        remotePDFViewPager.adapter = adapter
        remotePDFViewPager.also {
            this.remotePDFViewPager = it
        }
        root?.addView(remotePDFViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Hides the spinner and shows the retry panel; if e or its message is null the error text is
     * set to null.
     */
    override fun onFailure(e: Exception?) {
        hideProgress()
        line_update.visibility = View.VISIBLE
        remotePDFViewPager?.visibility = View.GONE
        tv_error.text = e?.message
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        root = findViewById(R.id.remote_pdf_root)
        val url = intent.getStringExtra(KEY_URL)
        val isCosPath = intent.getBooleanExtra(KEY_IS_COS_PATH, false)
        // A null or empty extra falls back to a fixed PDF address.
        val newUrl = if (url.isNullOrEmpty()) "https://css4.pub/2015/textbook/somatosensory.pdf" else url
        if (isCosPath) {
            // getSignUrl is run off the main thread, and both its error and success callbacks
            // switch back with runOnUiThread because they show toasts or add views.
            thread {
                CosUploadUtil.getSignUrl(this, newUrl,
                        {
                            runOnUiThread {
                                toast(it.message ?: "")
                            }
                        },
                        {
                            runOnUiThread {
                                dowLoadPDF(it)
                            }
                        })
            }
        } else {
            // For example "contract/a.pdf" becomes Constants.BASE_MRCH_PHOTO followed by
            // "contract/a.pdf", while any address starting with "http" is used unchanged.
            val newUrl = if (newUrl.startsWith("http")) {
                newUrl
            } else {
                Constants.BASE_MRCH_PHOTO + newUrl
            }
            dowLoadPDF(newUrl)
        }

    }

    /**
     * Starts the download at once and binds the retry button to repeat it with the same resolved
     * URL.
     */
    private fun dowLoadPDF(url: String) {
        setDownloadButtonListener(url)
        update.onClick {
            setDownloadButtonListener(url)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_e_contract
    }

    override fun getTitleId(): Int {
        return R.string.com_e_contract
    }


    /**
     * An IllegalArgumentException thrown while dispatching a touch is logged and the event
     * reported as handled instead of crashing the screen.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            true
        }
    }
}
