/*
 * Settings screen that routes item clicks: the change-password and change-phone rows each open
 * their own activity, and the exit button asks for confirmation before NagentApp sends the user
 * back to login. Layout and title come from the BaseActivity hooks, and initView has nothing to
 * set up.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

class SettingActivity : BaseActivity(), View.OnClickListener  {
    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun getTitleId(): Int {
        return R.string.comm_set
    }

    override fun initView() {
    }

    override fun onClick(v: View) {
        // Drops clicks that CanClickUtils rejects, so quick repeat taps don't open a screen or
        // dialog twice.
        if (!CanClickUtils.isCanClick()) return
        when(v.id) {
            R.id.item_change_pwd -> {
                startActivity(Intent(getMActivity(), ChangePwdActivity::class.java))
            }

            R.id.btn_exit -> {
                popConfirmAndCancelDialog(dialogMessage = "确定退出登入?", onConfirmListener = {
                    NagentApp.getInstance().goToLogin(this)
                })
            }

            R.id.item_change_phone -> {
                startActivity(Intent(getMActivity(), ChangePhoneActivity::class.java))
            }
        }
    }
}
