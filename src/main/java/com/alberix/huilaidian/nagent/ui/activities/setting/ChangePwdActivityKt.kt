/*
 * Shows the password-rule dialog that getRetBean opens when a new password fails its composition
 * or phone-number check.
 */
@file:JvmName("ChangePwdActivityKt")

package com.alberix.huilaidian.nagent.ui.activities.setting

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.alberix.huilaidian.nagent.util.popConfirmDialog

fun FragmentActivity.showPwdErrorTipDialog(context: Context) {
    popConfirmDialog(dialogMessage = "密码长度8~16位，必须由数字、大写字母、小写字母和字符中的3种组成，不可包含空格、登录手机号，不能与最近5次密码一致") {
    }
}
