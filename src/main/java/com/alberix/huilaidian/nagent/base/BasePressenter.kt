package com.alberix.huilaidian.nagent.base

/**
 * 公共的 Presenter：持有视图
 */
open class BasePressenter(internal open var baseView: IBaseView?)
