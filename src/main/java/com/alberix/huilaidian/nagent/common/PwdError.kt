/*
 * Pairs the server's login failure codes 1201 to 1204 with the prompt to show the user;
 * ERROR_FIVE_TIMES carries an empty code and the generic login failure message.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 密码错误提示
 */
enum class PwdError(var code: String, var reason: String) {
    PWD_ERROR_EXCEEDING_THE_LIMIT("1201", "密码错误次数超限，请重置密码或找回密码"),
    NO_LOGIN_90_DAYS("1202", "账户超过90天未登录，请先修改密码"),
    NO_CHANGE_PWD_180_DAYS("1203", "密码超过180天未修改，请先修改密码"),
    FIRST_LOGIN("1204", "初始密码登录，请先修改密码"),
    ERROR_FIVE_TIMES("", "登录失败，请确认帐号和密码是否正确"),
}
