/*
 * An adapter over an existing IBaseView, fixed at construction, which getMView returns so an
 * overriding subclass can still reach the real view.
 */
package com.alberix.huilaidian.nagent.base

/**
 * Hands every callback on to the view it wraps; subclasses override only what they handle.
 */
open class SimpleBaseView(private val mView: IBaseView) : IBaseView {
    fun getMView(): IBaseView = mView

    override fun showProgress(msg: String?) {
        mView.showProgress(msg)
    }

    override fun hideProgress() {
        mView.hideProgress()
    }

    override fun onFail(code: String?, reason: String?) {
        mView.onFail(code, reason)
    }

    override fun onError1101() {
        mView.onError1101()
    }
}
