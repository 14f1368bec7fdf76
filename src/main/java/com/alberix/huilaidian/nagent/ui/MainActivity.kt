/*
 * Shows the main layout and, when the hello text is tapped and the tap passes the CanClickUtils
 * check, shows a toast, logs the application context and opens LoginActivity. BaseActivity takes
 * the layout from getLayoutId, and initView attaches the shared listener.
 */
package com.alberix.huilaidian.nagent.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_hello).setOnClickListener(onClickListener)
    }

    /**
     * The listener is built when the activity is constructed, so it already exists when initView
     * registers it. The id check keeps it from reacting to views other than the hello text.
     */
    val onClickListener = View.OnClickListener {
        if (CanClickUtils.isCanClick() && it.id == com.shanhao.huilaidian.ems.nagent.R.id.tv_hello){
            ToastUtils.toast("点击有效")
            TLog.d(TAG, "Onclick", "nagent${NagentApp.instance!!.applicationContext}")

            val intent = Intent(mActivity, LoginActivity::class.java)
            startActivity(intent)
        }
    }
}
