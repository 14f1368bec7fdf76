/*
 * Declares a view type that adds no members to the base view.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView

interface ParamView :IBaseView {

}
