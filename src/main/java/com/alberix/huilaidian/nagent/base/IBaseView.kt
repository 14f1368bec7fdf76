/*
 * Callbacks a view offers presenters for progress, failures with a code and reason, and
 * onError1101.
 */
package com.alberix.huilaidian.nagent.base

/**
 * 视图的公共回调：进度、失败提示与会话失效
 */
interface IBaseView {
    fun showProgress(msg: String?)

    fun hideProgress()

    fun onFail(code: String?, reason: String?)

    fun onError1101()
}
