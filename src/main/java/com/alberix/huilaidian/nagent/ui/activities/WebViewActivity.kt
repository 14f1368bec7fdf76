/*
 * Shows a web page inside the app. start packs a title and a URL into the intent. initView
 * configures the WebView, loads the URL and decides whether the bar shows the passed title or the
 * page's own title.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alberix.huilaidian.nagent.R

class WebViewActivity : BaseActivity() {
    private var mTitle: String? = null
    private var mUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<WebView>(R.id.webView)?.settings?.run {
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            databaseEnabled = true
        }

        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        mTitle?.takeIf {
            it.isNotEmpty()
        }?.run {
            setBarTitle(this)
        }
        // A missing or empty URL opens the fixed portal address instead.
        if (mUrl.isNullOrEmpty()) {
            mUrl = "http://www.agent-portal.example/qa/portal/"
        }
        findViewById<WebView>(R.id.webView).loadUrl(mUrl)
        // The client is set after loadUrl. onReceivedTitle replaces the bar title only when no
        // title was passed, and a null page title becomes an empty string.
        findViewById<WebView>(R.id.webView)?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                //当传递进来的Title不为空时保持Title不变
                if (mTitle.isNullOrEmpty()) {
                    setBarTitle(title ?: "")
                }
            }
        }
    }

    companion object {
        /**
         * Omitted arguments go in as empty strings, which initView treats the same as absent
         * extras.
         */
        fun start(activity: Activity, titleStr: String? = "", url: String? = "") {
            Intent(activity, WebViewActivity::class.java).also {
                it.putExtra("title", titleStr)
                it.putExtra("url", url)
            }.run {
                activity.startActivity(this)
            }
        }
    }
}
