/*
 * Base screen for the app's activities. onCreate forces light mode, a transparent light status bar
 * and bottom-only inset padding. It then inflates the subclass layout from getLayoutId, locks
 * portrait, and wires the toolbar back button and title, then calls initView and initData in that
 * order and registers the activity with NagentApp. Both toolbar and hardware back go through
 * isBack, so a subclass can refuse to leave. As an IBaseView it turns progress, failure and 1101
 * callbacks into one shared loading dialog, a toast or a re-login prompt.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.util.StatusBarUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmDialog

import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.dialog.LoadingDialogFragment

/**
 * 基础的Activity
 */
abstract class BaseActivity : BaseStatusBarActivity(), IBaseView {
    /**
     * Single loading dialog reused by every showWaitDialog call; null means none is showing.
     */
    private var _waitDialog: LoadingDialogFragment? = null

    val TAG = javaClass.simpleName
    /**
     * Renames the JVM getter so it does not clash with the explicit getMActivity below, which has
     * the same JVM signature.
     */
    @get:JvmName("mActivityValue")
    var mActivity: BaseActivity? = null

    fun getMActivity(): BaseActivity? = mActivity

    private val _isVisible: Boolean = true

    /**
     * 交易类型
     * */
    internal var transType: Int = 0
    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 强制使用亮色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Night mode is set just above, before this call, so the activity is built in light mode
        // from the start.
        super.onCreate(savedInstanceState)
        // 设置透明的状态栏
        StatusBarUtil.transparencyBar(window)
        // 状态栏设为亮色模式，白底黑字
        StatusBarUtil.statusBarLightMode(window)
        // 为根布局添加底部window insets padding
        initInsetPadding(top = false)
        // Runs after the inset listener is attached and before back and setBarTitle, which look up
        // R.id.toolBar inside this layout.
        setContentView(getLayoutId())
        screenOrientation()
        // mActivity is assigned only here, so applyAuth, which force-unwraps it, must not run
        // before onCreate.
        mActivity = this
        back()
        setBarTitle(getTitleId())
        initView()
        initData()
        NagentApp.instance.addActivity(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including return from another screen, so a keyboard left open gets
        // hidden.
        TLog.d(javaClass.simpleName, "onStart -->", javaClass.simpleName)
        //软键盘隐藏
        hideSoftKeyboard(currentFocus)
    }

    /**
     * 是否允许返回，不允许时子类重写此方法返回false
     */
    open fun isBack(): Boolean {
        // Default lets the screen close; both the toolbar navigation click and KEYCODE_BACK ask
        // this first.
        return true
    }

    /**
     * 设置标题栏标题
     */
    open fun setBarTitle(titleId: Int) {
        // Nullable lookup, so a layout without R.id.toolBar skips the title; onCreate passes
        // getTitleId, app_name by default.
        findViewById<UIKitToolbar?>(R.id.toolBar)?.let {
            it.title = this.getString(titleId)
        }
    }

    /**
     * 设置标题栏标题
     */
    open fun setBarTitle(titleStr: String) {
        findViewById<UIKitToolbar?>(R.id.toolBar)?.let {
            it.title = titleStr
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected fun screenOrientation() {
        // Called from onCreate, so every subclass is fixed to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    // 返回按钮点击
    private fun back() {
        findViewById<UIKitToolbar>(R.id.toolBar)?.let {
            it.setNavigationOnClickListener {
                if (isBack()) {
                    finish()
                }
            }
        }
    }

    /**
     * With isBack() true, back calls finish() and the event still reaches super.onKeyDown; with
     * false, returning true consumes it and the screen stays. HOME is reported as handled; other
     * keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isBack()) {
                    finish()
                } else {
                    return true
                }
            }
            KeyEvent.KEYCODE_HOME -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each result to every top-level fragment whatever the requestCode, so each
        // fragment must filter its own codes.
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    open fun applyAuth(requestCode: Int): Boolean {
        // True only if all five permissions are already granted. Otherwise all five are requested
        // at once under requestCode and false is returned, so the caller resumes in
        // onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
            && ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
        ActivityCompat.requestPermissions(mActivity!!, permissions, requestCode)
        return false
    }

    open fun getTitleResid(allotType: String): Int {
        // TYPE_FREE and TYPE_NUMBER map to comm_equip_allot, TYPE_BACK and TYPE_BACK_NUMBER to
        // comm_equip_allot_back, and any other string to app_name.
        return when (allotType) {
            AllotType.TYPE_FREE,
            AllotType.TYPE_NUMBER,
            -> R.string.comm_equip_allot
            AllotType.TYPE_BACK,
            AllotType.TYPE_BACK_NUMBER,
            -> R.string.comm_equip_allot_back
            else -> R.string.app_name
        }
    }

    open fun getTitleId(): Int {
        return R.string.app_name
    }

    override fun onFail(code: String?, reason: String?) {
        hideWaitDialog()
        // A null code or reason is concatenated as the text "null", e.g. "null：timeout".
        ToastUtils.toast(code + "：" + reason)
    }

    override fun onError1101() {
        hideWaitDialog()
        // The wait dialog is dismissed first; confirming sends the user to login through
        // NagentApp.
        popConfirmDialog(dialogMessage = "该帐号已经在其他地方登录\n请重新登录") {
            NagentApp.instance.goToLogin(this)
        }
    }

    override fun showProgress(msg: String?) {
        // A null or empty message falls back to the R.string.waitting text.
        msg?.let {
            if (it.isNotEmpty()) {
                showWaitDialog(it)
                return
            }
        }
        showWaitDialog()
    }

    override fun hideProgress() {
        hideWaitDialog()
    }

    fun showWaitDialog() {
        showWaitDialog(R.string.waitting)
    }

    fun showWaitDialog(resid: Int) {
        showWaitDialog(getString(resid))
    }

    fun showWaitDialog(message: String) {
        // If a dialog already exists only its message changes, so repeated calls never stack
        // dialogs.
        if (_waitDialog == null) {
            _waitDialog = LoadingDialogFragment()
            _waitDialog?.isAllowIntercept = true
            _waitDialog?.message = message
            _waitDialog?.show(supportFragmentManager, "waiting")
        } else {
            _waitDialog?.message = message
        }
    }

    fun hideWaitDialog() {
        // Cleared after dismiss so the next show builds a new fragment; with no dialog this does
        // nothing.
        _waitDialog?.dismiss()
        _waitDialog = null
    }

    private fun initInsetPadding(bottom: Boolean = true, top: Boolean = true) {
        val contentView = findViewById<View>(android.R.id.content)
        // onCreate passes top=false, so only the bottom branch runs: a 48px bottom inset gives top
        // padding 0 and bottom 48. With both flags false the padding is left as is. Insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            if (bottom && top) {
                // 给最外层布局加上系统窗口内容边距
                val bottomInset = insets.systemWindowInsetBottom
                val topInset = insets.systemWindowInsetTop
                v.setPadding(v.paddingLeft, topInset, v.paddingRight, bottomInset)
            } else if (bottom) {
                val bottomInset = insets.systemWindowInsetBottom
                v.setPadding(v.paddingLeft, 0, v.paddingRight, bottomInset)
            } else if (top) {
                val topInset = insets.systemWindowInsetTop
                v.setPadding(v.paddingLeft, topInset, v.paddingRight, 0)
            }
            insets
        }
        // Asks for an insets pass now, so the padding is set without waiting for a later layout
        // change.
        ViewCompat.requestApplyInsets(contentView)
    }
}
