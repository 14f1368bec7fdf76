/*
 * View contract exposing a nullable request bean and a next() step callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.login

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ReqContentBean

interface LoginView : IBaseView {
    fun next()

    val reqBean : ReqContentBean?
}
