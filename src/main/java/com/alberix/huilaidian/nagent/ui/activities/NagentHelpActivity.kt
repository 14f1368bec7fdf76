/*
 * Shows a help H5 page in a WebView with JavaScript enabled and exposes this activity to the page
 * as CmmpH5WebInteractive. Callers open it through start(), which uses startActivityForResult with
 * NAGENT_HELP_REQ. The page can call back() to close the screen with result code
 * NAGENT_HELP_RESP_E_SIGN. The bar title comes from the title extra, or from the page's own title
 * when that extra is empty.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants

/**
 * 加载帮助H5页面，并提供 js 交互接口
 */
class NagentHelpActivity : BaseActivity(){

    private var mTitle: String?= null
    private var mUrl: String?= null

    companion object {
        const val NAGENT_HELP_REQ = 1
        const val NAGENT_HELP_RESP_E_SIGN = 2

        /**
         * Both arguments default to an empty string. An empty url falls back to
         * Constants.URL_HELP, and an empty title lets the page supply the bar title.
         */
        fun start(activity: Activity,  titleStr: String?= "", url: String? = "") {
            val intent = Intent(activity, NagentHelpActivity::class.java)
            intent.putExtra("title", titleStr)
            intent.putExtra("url", url)
            activity.startActivityForResult(intent, NAGENT_HELP_REQ)
        }
    }

    @JavascriptInterface
    fun back(data: String) {
        setResult(NAGENT_HELP_RESP_E_SIGN)
        finish()
    }

    override fun getLayoutId() = R.layout.activity_nagent_help

    override fun getTitleId() = R.string.comm_agent_help

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        val webView: WebView = findViewById(R.id.webView)
        val webSettings: WebSettings = webView.settings
        webSettings.defaultTextEncodingName = "utf-8"
        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        // A title passed in wins here and also stops onReceivedTitle from replacing it later.
        if(!mTitle.isNullOrEmpty()){
            setBarTitle(mTitle!!)
        }
        if(mUrl.isNullOrEmpty()){
            mUrl = Constants.URL_HELP
        }

        //设置支持js
        webSettings.javaScriptEnabled = true
        //设置SessionStorage, localStorage
        webSettings.domStorageEnabled = true
        //设置AppCache
        webSettings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())//限制AppCache的大小为8M，单位字节(Byte)
        webSettings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        //允许访问文件
        webSettings.allowFileAccess = true
        //开启AppCache
        webSettings.setAppCacheEnabled(true)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                //未传入标题时使用页面标题
                if(mTitle.isNullOrEmpty()){
                    setBarTitle(title?:"")
                }
            }
        }
        // 设置客户端回调
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书无效时不继续加载
                handler?.cancel()
            }
        }
        // The page reaches this object by this exact name. It is added before loadUrl so that the
        // first page load already sees it.
        webView.addJavascriptInterface(this, "CmmpH5WebInteractive")
        webView.loadUrl(mUrl)
    }
}
